package unnamed;

import android.view.View;

/**
 * A bound row as its binder lambdas see it: the bound value, look-ups of the row's views by id,
 * and the row position last remembered for it (-1 when none).
 */
public class ViewHolder extends ItemViewHolder<Object> {
    public Object value;
    public int lastPosition = -1;

    public ViewHolder(View view) {
        super(view);
    }

    public final View findView(int id) {
        return itemView.findViewById(id);
    }

    public final Object getLastPosition() {
        return lastPosition;
    }
}
