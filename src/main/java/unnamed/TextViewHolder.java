package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder that keeps the given TextView next to its root view.
 */
public final class TextViewHolder extends zx0 {
    public final TextView textView;

    public TextViewHolder(
            View view,
            TextView textView) {
        super(view);
        this.textView = textView;
    }
}
