package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * The device-name dialog's clicks: kind 0 (the input field) shows the keyboard, 1 (done) saves the
 * trimmed name and closes the dialog and its opener, 2 clears the field.
 */
public final class DeviceNameClickListener implements View.OnClickListener {
    public final DeviceNameFragment fragment;
    public final int kind;

    public DeviceNameClickListener(DeviceNameFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        EditText input = (EditText) fragment.binding.c;
        switch (kind) {
            case 0: {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 1: {
                String name = input.getText().toString().trim();
                // A blank name keeps the one set before.
                if (name.isEmpty()) {
                    return;
                }
                AppPreferences.setDeviceName(AppPreferences.CUSTOM_NAME_ID, name);
                // The dialog that opened this one (the list of names) closes too.
                if (fragment.activityCallback != null && fragment.activityCallback.delegate instanceof DialogFragment) {
                    ((DialogFragment) fragment.activityCallback.delegate).dismissAllowingStateLoss();
                }
                fragment.dismissAllowingStateLoss();
                return;
            }
            default:
                input.setText("");
        }
    }
}
