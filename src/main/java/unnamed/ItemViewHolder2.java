/*
 * Holds a list item view and looks up its title and content children once, at construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.sydavex.cast.R;

public final class ItemViewHolder2 extends ViewFacetProvider {
    public final TextView titleView;
    public final View contentView;

    public ItemViewHolder2(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
    }
}
