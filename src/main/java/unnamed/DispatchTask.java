package unnamed;

/** Kind 6: queues a received file on the dialog controller and shows the dialog. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final RemoteWakeDialogController controller;
    public final FileItem item;

    public DispatchTask(int kind, RemoteWakeDialogController controller, FileItem item) {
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
