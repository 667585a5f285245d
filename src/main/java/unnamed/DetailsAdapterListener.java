/*
 * Adapter listener whose constructor ignores the fragment and whose onCreate does nothing, so it
 * adds no behavior.
 */
package unnamed;

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.ItemBridgeAdapter;

public final class DetailsAdapterListener extends ItemBridgeAdapter.AdapterListener
{
    public DetailsAdapterListener(DetailsFragment detailsFragment)
    {
    }

    @Override
    public final void onCreate(ItemBridgeAdapter.ViewHolder vh)
    {
    }
}
