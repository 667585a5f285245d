package unnamed;

/** A posted focus request of a GridFocusController: refresh, then focus the item when one is wanted. */
public final class FocusRunnable implements Runnable {
    public final GridFocusController controller;

    public FocusRunnable(GridFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        GridFocusController c = this.controller;
        if (c.focusCallback != null) {
            c.focusCallback.invoke();
        }
        if (!c.focusItem || (!c.restoring && c.targetPath == null)) {
            return;
        }
        if (!c.focusTarget() && c.layoutListener == null) {
            // The item's view comes with the next layout.
            c.layoutListener = new LayoutChangeListener(c);
            c.grid.addOnLayoutChangeListener(c.layoutListener);
        }
    }
}
