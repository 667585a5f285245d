/*
 * Runs before each draw of the grid and counts, in preDrawCount, consecutive passes in which the
 * pending selection looks fully laid out; once the count reaches a threshold it calls
 * completePendingSelection. A pass counts as ready only when the selected position has a view
 * holder, the page reports ready and no adapter updates are pending. Where ImageTintHelper
 * requires it, the focused position must also match, and on KitKat and older enough rows must
 * exist. Any failing pass resets the count to 0, and returning true never cancels the draw.
 */
package unnamed;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.leanback.widget.VerticalGridView;

public final class GridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final GridPagerController gridState;
    public final int maxItems;

    public GridPreDrawListener(GridPagerController gridPagerController, int i) {
        this.gridState = gridPagerController;
        this.maxItems = i;
    }

    @Override
    public final boolean onPreDraw() {
        int requested = gridState.selectedIndex;
        int focused = gridState.findFocusedPosition();
        VerticalGridView verticalGrid = gridState.verticalGrid;

        View columnChild = verticalGrid.getChildAt(0);
        // Row height is the first child's height plus the vertical spacing. For example, a 100 px
        // child with spacing 20 and a usable height of 500 gives ceil(500/120) = 5 rows, clamped
        // to 1..maxItems.
        int rowHeight = (columnChild != null ? columnChild.getHeight() : 0) + verticalGrid.getVerticalSpacing();
        int height = (verticalGrid.getHeight() - verticalGrid.getPaddingTop()) - verticalGrid.getPaddingBottom();
        if (height < 1) {
            height = 1;
        }
        int maxItems = this.maxItems;
        int verticalItemsEstimate;
        if (rowHeight > 0) {
            verticalItemsEstimate = RangesKt.coerceIn((int) Math.ceil(((double) height) / ((double) rowHeight)), 1, maxItems);
        } else {
            // With no measured child yet, maxItems rows are assumed, but never fewer than 1.
            verticalItemsEstimate = maxItems < 1 ? 1 : maxItems;
        }

        boolean columnsReady = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && verticalGrid.getChildCount() < verticalItemsEstimate ? false : true;
        boolean hasSelectedChild = requested >= 0 && verticalGrid.findViewHolderForAdapterPosition(requested) != null;
        Context context = verticalGrid.getContext();
        boolean layoutSettled = ImageTintHelper.requiresFocusMatch(context) && focused != requested ? false : true;
        boolean pageDrawReady = gridState.isPageReady(requested);
        gridState.preDrawCount = hasSelectedChild && layoutSettled && pageDrawReady && !verticalGrid.hasPendingAdapterUpdates() && columnsReady ? gridState.preDrawCount + 1 : 0;
        Display display = verticalGrid.getDisplay();
        float refreshRate = display != null ? display.getRefreshRate() : 60.0f;
        // Displays at 90 Hz or above need 4 consecutive ready passes and others need 2; a missing
        // display is treated as 60 Hz.
        int requiredPreDraws = refreshRate >= 90.0f ? 4 : 2;
        if (gridState.preDrawCount >= requiredPreDraws) {
            gridState.completePendingSelection();
        }
        return true;
    }
}
