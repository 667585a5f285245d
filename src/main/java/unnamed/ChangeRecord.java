package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The old and the new holder of one item change.
 */
public final class ChangeRecord {
    public RecyclerView.ViewHolder oldItem;
    public RecyclerView.ViewHolder newItem;
}
