package unnamed;

import java.util.List;

/** Puts a new item list into the side menu and its pages, then selects startPosition when it is not negative. */
public final class SetItemsRunnable implements Runnable {
    public final GridPagerController controller;
    public final List list;
    public final int startPosition;
    public final int kind;

    public SetItemsRunnable(GridPagerController controller, List list, int startPosition, int kind) {
        this.controller = controller;
        this.list = list;
        this.startPosition = startPosition;
        this.kind = kind;
    }

    @Override
    public void run() {
        GridPagerController c = controller;
        c.items = list;
        if (c.grid.getAdapter() instanceof ActionScope) {
            ((ActionScope) c.grid.getAdapter()).submit(list);
        }
        // The pages follow the menu: one page per item, in the same order.
        c.pageModel.setItems(list);
        if (startPosition >= 0) {
            c.clampSelection(startPosition, list.size());
        }
        c.grid.post(new GridRunnable(c, 0));
    }
}
