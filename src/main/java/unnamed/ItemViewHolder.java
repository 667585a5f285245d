/*
 * View holder for one list item. It keeps the title, subtitle, icon and thumbnail views found by
 * id in the item layout, and sets an accessibility delegate built around this holder on the item
 * view. For every key, getFacet returns the shared Facets.ITEM.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder implements FacetProvider {
    public final ImageView thumbnailView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Holds an animation running on this item, so that callers can reach and cancel it through the
     * holder.
     */
    public Animator animator;

    @Override
    public final Object getFacet(Class key) {
        return Facets.ITEM;
    }


    public ItemViewHolder(View view, boolean vertical) {
        super(view);
        // The delegate is built with this holder before the view lookups, but it is attached to
        // the view only after them.
        ItemAccessibilityDelegate delegate = new ItemAccessibilityDelegate(this);
        view.findViewById(R.id.iconBackground);
        this.titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.subtitleTop);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        ImageView extendedView = (ImageView) view.findViewById(R.id.extended);
        view.setAccessibilityDelegate(delegate);
    }


}
