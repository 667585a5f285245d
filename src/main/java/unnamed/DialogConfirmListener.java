package unnamed;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/** Kind 1: closes the dialog, then runs the confirmed action. */
public final class DialogConfirmListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Function0<?> onConfirm;

    public DialogConfirmListener(int kind, Dialog dialog, Function0<?> onConfirm) {
        this.kind = kind;
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        onConfirm.invoke();
    }
}
