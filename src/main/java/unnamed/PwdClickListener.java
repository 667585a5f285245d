package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.R;
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity;

/**
 * The password pad's buttons. Kind 0 (delete): clears the last digit typed. Kind 1 (confirm): with
 * all six digits typed, saves them as the Cast+ password (senders then connect with it in place of
 * a PIN), tells the Cast+ service (actionModeChange, isNewPwd) and leaves the pad.
 */
public final class PwdClickListener implements View.OnClickListener {
    public final CastPlusPwdActivity activity;
    public final int kind;

    public PwdClickListener(CastPlusPwdActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.clearLastDigit();
            return;
        }
        StringBuilder password = new StringBuilder();
        for (DeviceModel slot : activity.pinDigits) {
            if (slot.value.isEmpty()) {
                ToastUtils.show(activity, R.string.castplus_pwd_incomplete);
                return;
            }
            password.append(slot.value);
        }
        PinCodeHelper.setCustomPin(password.toString());
        Intent intent = new Intent(CastPlusService.actionModeChange).putExtra("isNewPwd", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ToastUtils.show(activity, R.string.castplus_pwd_saved);
        activity.finish();
    }
}
