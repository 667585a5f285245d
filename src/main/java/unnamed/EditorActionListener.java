/*
 * Turns the keyboard's Done action into a click on a view from the owning fragment's binding,
 * consuming the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final DeviceNameFragment owner;

    public EditorActionListener(DeviceNameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Action id 6 is EditorInfo.IME_ACTION_DONE; other actions return false so default
        // handling continues.
        if (actionId == 6) {
            RegistrationHolder dataSource2 = owner.binding;
            if (dataSource2 == null) {
                // An unset binding throws instead of clicking.
                RuntimeChecks.throwUninitialized("binding");
                throw null;
            }
            ((TextView) dataSource2.d).performClick();
            return true;
        }
        return false;
    }
}
