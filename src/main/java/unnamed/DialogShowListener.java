package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Kind 1: once the dialog shows, its target view (the safe choice) takes focus. Kind 3: the
 * network info dialog's window takes focus, so the D-pad reaches its buttons.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;

    public DialogShowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (kind == 1) {
            ((View) target).requestFocus();
        } else if (kind == 3) {
            Window window = ((Dialog) dialog).getWindow();
            if (window != null) {
                window.getDecorView().requestFocus();
            }
        }
    }
}
