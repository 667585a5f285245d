/*
 * A focus-change listener for one leanback ItemBridgeAdapter view holder. It first reports the
 * change to the owner's ItemFocusListener, if one is set, passing the holder's inner view holder,
 * item, position and focus state. It then passes the event on to the wrapped listener through the
 * superclass.
 */
package unnamed;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;

public final class FocusChangeDispatcher extends FocusChangeListener {
    public final ItemBridgeAdapter.ViewHolder holder;
    public final OwnerWrapper owner;

    public FocusChangeDispatcher(OwnerWrapper ownerWrapper, View.OnFocusChangeListener onFocusChangeListener, ItemBridgeAdapter.ViewHolder viewHolder) {
        super(onFocusChangeListener);
        this.owner = ownerWrapper;
        this.holder = viewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The listener is read on each event, so a listener set or cleared later takes effect on
        // the next focus change.
        ItemFocusListener listener = this.owner.focusListener;
        if (listener != null) {
            ItemBridgeAdapter.ViewHolder viewHolder = this.holder;
            OwnerWrapper.prepareHolder(viewHolder);
            listener.onItemFocusChanged(viewHolder.getViewHolder(), viewHolder.getItem(), viewHolder.getPosition(), hasFocus);
        }
        super.onFocusChange(view, hasFocus);
    }
}
