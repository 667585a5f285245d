package unnamed;

/** Scrolls the side menu's item at index fully into view (API 19 and below). */
public final class ScrollFixRunnable implements Runnable {
    public final GridPagerController controller;
    public final int index;
    public final int count;

    public ScrollFixRunnable(GridPagerController controller, int index, int count) {
        this.controller = controller;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        controller.scrollItemIntoView(index, count);
    }
}
