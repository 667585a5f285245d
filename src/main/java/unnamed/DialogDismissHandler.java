package unnamed;

import android.content.DialogInterface;

/** When the received-file dialog goes away: forget it and show the files that came meanwhile. */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final RemoteWakeDialogController controller;

    public DialogDismissHandler(RemoteWakeDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (controller.dialog == dialog) {
            controller.dialog = null;
        }
        controller.handler.post(new DialogRetryTask(controller, 0));
    }
}
