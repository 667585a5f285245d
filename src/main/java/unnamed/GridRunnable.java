package unnamed;

/**
 * A GridPagerController step posted to the grid. 0 and 4 redraw the selection marks, 1 switches
 * the pager to the selected item, 2 ends a page selection, 3 focuses the current item, 5 puts
 * focus back on the selected item while a selection is locked.
 */
public final class GridRunnable implements Runnable {
    public final GridPagerController controller;
    public final int kind;

    public GridRunnable(GridPagerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        GridPagerController c = controller;
        switch (kind) {
            case 1: {
                int index = c.selectedIndex;
                if (index >= 0 && c.pager.getCurrentItem() != index) {
                    c.pager.setCurrentItem(index, false);
                }
                c.updateItemSelectionState();
                return;
            }
            case 2:
                c.finishSelection();
                return;
            case 3:
                c.focusCurrentItem();
                return;
            case 5:
                if (c.selectedIndex >= 0) {
                    c.focusItem(c.selectedIndex);
                }
                c.updateItemSelectionState();
                return;
            default:
                c.updateItemSelectionState();
        }
    }
}
