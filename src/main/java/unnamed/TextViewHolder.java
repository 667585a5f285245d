/*
 * A RecyclerView view holder that keeps one TextView, handed in by its creator rather than looked
 * up from the item view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(
            View view,
            TextView textView) {
        super(view);
        this.textView = textView;
    }
}
