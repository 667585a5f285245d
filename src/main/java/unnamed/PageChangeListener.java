package unnamed;

import androidx.viewpager.widget.ViewPager;

/** Keeps the side menu's selection on the page the pager shows. */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final GridPagerController controller;

    public PageChangeListener(GridPagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        GridPagerController c = controller;
        if (!c.pendingSelection && c.grid.getSelectedPosition() != position) {
            c.grid.setSelectedPosition(position);
        }
        c.updateItemSelectionState();
    }
}
