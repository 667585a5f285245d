package unnamed;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.video.MediaController;

/**
 * The episode list between the time bar and the menu. A cast video has no episodes, so it stays
 * hidden until an adapter with items is set. Focus entering it from below lands on its last item,
 * from above on its first.
 */
public final class OptionGridPanel extends ControllerPanel {
    public final HorizontalGridView gridView;
    public final View container;
    public boolean focusBackward;

    public OptionGridPanel(Context context, MediaController owner, HorizontalGridView gridView) {
        super(context, owner);
        this.gridView = gridView;
        this.container = gridView;
        container.setVisibility(View.GONE);
    }

    public void updateFocusDirection(boolean backward) {
        focusBackward = backward;
        RecyclerView.Adapter<?> adapter = gridView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0) gridView.setSelectedPosition(backward ? count - 1 : 0);
    }

    /** Drops the episode list's selection and scroll back to its start. */
    public void clearSelection() {
        RecyclerView.Adapter<?> adapter = gridView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) gridView.setSelectedPosition(0);
    }
}
