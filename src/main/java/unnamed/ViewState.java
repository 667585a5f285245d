/*
 * Mutable holder for a position, owning RecyclerView, visibility flag, flags and width.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewState {
    public int position;
    public RecyclerView owner;
    public boolean visible = false;
    public int flags;
    public int width;
}
