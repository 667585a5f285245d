package unnamed;

/** Kind 6: queues a received file on the dialog controller and shows the dialog. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final RemoteWakeDialogController controller;
    public final FileItem2 item;

    public DispatchTask(int kind, RemoteWakeDialogController controller, FileItem2 item) {
        this.kind = kind;
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void run() {
        controller.pendingItems.add(item);
        controller.show();
    }
}
