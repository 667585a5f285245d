/*
 * A Runnable, posted with a position and a mode, that replays one step of a GridPagerController's
 * selection flow against its ViewPager and VerticalGridView. Mode 0 moves the pager to the
 * position only if that position is still the controller's selected index. Mode 1 applies a
 * pending selection: it clamps the position to the pager's page count and scrolls the grid. Any
 * other mode focuses the grid item at the position. Each branch that takes action ends by calling
 * updateItemSelectionState.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final GridPagerController owner;
    public final int position;

    public DelayedAction(GridPagerController gridPagerController, int position, int mode) {
        this.mode = mode;
        this.owner = gridPagerController;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        GridPagerController gridPagerController = this.owner;
        switch (mode) {
            case 0:
                int selected = gridPagerController.selectedIndex;
                ViewPager viewPager = gridPagerController.viewPager;
                // The step is skipped if the selection has moved elsewhere since this action was
                // posted, or if the pager already shows the page.
                if (selected != position || viewPager.getCurrentItem() == position) {
                    return;
                }
                viewPager.setCurrentItem(position, false);
                gridPagerController.updateItemSelectionState();
                return;
            case 1:
                boolean pending = gridPagerController.pendingSelection;
                VerticalGridView verticalGridView = gridPagerController.verticalGrid;
                ViewPager pager = gridPagerController.viewPager;
                if (pending) {
                    PagerAdapter adapter = pager.getAdapter();
                    // A pager with no adapter is treated as having zero pages.
                    int count = adapter != null ? adapter.getCount() : 0;
                    // clamp the requested page to the last available one
                    if (count > 0 && position > count - 1) {
                        position = count - 1;
                    }
                    gridPagerController.selectedIndex = position;
                    // Cancels any focus step still waiting on the grid, so it cannot override this
                    // selection.
                    verticalGridView.removeCallbacks(gridPagerController.focusRunnable);
                    if (count > 0 && pager.getCurrentItem() != position) {
                        pager.setCurrentItem(position, false);
                    }
                    gridPagerController.updateItemSelectionState();
                    // With no pages, the selected index is stored, but neither the pager nor the
                    // grid is moved.
                    if (count > 0) {
                        verticalGridView.setSelectedPosition(position, new GridPagerTask(gridPagerController, count, 0));
                        gridPagerController.scheduleScrollFix(position, count);
                        return;
                    }
                    return;
                }
                return;
            default:
                VerticalGridView verticalGrid = gridPagerController.verticalGrid;
                // findViewHolderForAdapterPosition gives null when no holder is bound at that
                // position. The layout manager lookup is the fallback, and if both fail, no view
                // gets focus.
                RecyclerView.ViewHolder viewHolder = verticalGrid.findViewHolderForAdapterPosition(position);
                View view = (viewHolder == null || viewHolder.itemView == null) ? null : viewHolder.itemView;
                if (view != null) {
                    view.requestFocus();
                } else {
                    RecyclerView.LayoutManager layoutManager = verticalGrid.getLayoutManager();
                    View found = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
                    if (found != null) {
                        found.requestFocus();
                    }
                }
                gridPagerController.updateItemSelectionState();
                return;
        }
    }
}
