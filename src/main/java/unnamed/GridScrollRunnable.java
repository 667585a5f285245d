package unnamed;

/** Kind 1: moves the side menu's selection to position and, on old APIs, scrolls it into view. */
public final class GridScrollRunnable implements Runnable {
    public final GridPagerController controller;
    public final int position;
    public final int count;
    public final int kind;

    public GridScrollRunnable(GridPagerController controller, int position, int count, int kind) {
        this.controller = controller;
        this.position = position;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (count <= 0 || position < 0) {
            return;
        }
        if (controller.grid.getSelectedPosition() != position) {
            controller.grid.setSelectedPosition(position);
        }
        controller.scrollItemIntoView(position, count);
        controller.updateItemSelectionState();
    }
}
