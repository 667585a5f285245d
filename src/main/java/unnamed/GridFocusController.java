package unnamed;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Moves focus into a grid once its items are there: to the item of targetPath (positionLookup gives
 * its index), else to the fallback view. Only one request is pending at a time (focusRunnable).
 */
public final class GridFocusController {
    public final VerticalGridView grid;
    public final Function1 positionLookup;
    public final FocusRunnable focusRunnable;
    /** Run first by each request: refreshes the grid's items. */
    public Function0 focusCallback;
    public LayoutChangeListener layoutListener;
    public boolean restoring;
    public boolean focusItem;
    public View fallbackView;
    public String targetPath;
    /** Adapter position of the grid item that last had focus, or null. */
    public Object current;
    /** Set while an opened file is on screen, so focus can come back to its item. */
    public boolean holdFocus;

    public GridFocusController(VerticalGridView grid, Function1 positionLookup) {
        this.grid = grid;
        this.positionLookup = positionLookup;
        this.focusRunnable = new FocusRunnable(this);
    }

    /** Focuses the target item; false when its view isn't laid out yet. */
    public boolean focusTarget() {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = grid.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0) {
            if (fallbackView != null) {
                fallbackView.requestFocus();
            }
            finish();
            return true;
        }
        int index = targetPath != null ? ((Number) positionLookup.invoke(targetPath)).intValue() : -1;
        if (index < 0) {
            index = Math.min(Math.max(grid.getSelectedPosition(), 0), count - 1);
        }
        grid.setSelectedPosition(index);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            return false;
        }
        holder.itemView.requestFocus();
        finish();
        return true;
    }

    private void finish() {
        restoring = false;
        targetPath = null;
        holdFocus = false;
        if (layoutListener != null) {
            grid.removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
    }
}
