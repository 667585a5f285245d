package unnamed;

import android.view.View;
import android.widget.TextView;

import com.sydavex.cast.R;
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity;

/**
 * The password pad's callbacks, by kind. Kind 0 (back pressed): clears the last digit typed, and
 * leaves the pad when none is left. Kind 1 (a slot bound): shows the slot's digit, and the cursor
 * in the slot that has it; that cursor is the one that blinks (the activity's pendingView).
 */
public final class BindCallback implements Function1Lambda {
    public final CastPlusPwdActivity activity;
    public final int kind;

    public BindCallback(CastPlusPwdActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object receiver) {
        if (kind == 0) {
            if (!activity.clearLastDigit()) {
                activity.finish();
            }
            return kotlin.Unit.INSTANCE;
        }
        ViewHolder holder = (ViewHolder) receiver;
        DeviceModel slot = (DeviceModel) holder.value;
        ((TextView) holder.findView(R.id.pwd_slot_digit)).setText(slot.value);
        View cursor = holder.findView(R.id.pwd_slot_cursor);
        if (slot.focused) {
            cursor.setVisibility(View.VISIBLE);
            activity.pendingView = cursor;
        } else {
            cursor.setVisibility(View.GONE);
            if (activity.pendingView == cursor) {
                activity.pendingView = null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
