package unnamed;

import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

/** Kind 0: once the grid has selected the item, waits for the page to be drawn (count bounds the visible rows). */
public final class GridPagerTask implements ViewHolderTask {
    public final GridPagerController controller;
    public final int count;
    public final int kind;

    public GridPagerTask(GridPagerController controller, int count, int kind) {
        this.controller = controller;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void run(RecyclerView.ViewHolder viewHolder) {
        controller.attachPreDrawListener(count);
    }
}
