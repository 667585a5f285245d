package unnamed;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/** Kind 1: a new side-menu selection redraws the selection marks. */
public final class ChildSelectedListener extends OnChildViewHolderSelectedListener {
    public final int kind;
    public final Object target;

    public ChildSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        ((GridPagerController) target).updateItemSelectionState();
    }
}
