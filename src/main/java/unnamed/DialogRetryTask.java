package unnamed;

/**
 * Shows the received-file dialog again: kind 0 after a retry delay, kind 1 when an activity
 * resumes.
 */
public final class DialogRetryTask implements Runnable {
    public final RemoteWakeDialogController controller;
    public final int kind;

    public DialogRetryTask(RemoteWakeDialogController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.show();
    }
}
