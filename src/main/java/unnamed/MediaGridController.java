/*
 * Controller for a horizontal Leanback grid. initView casts the inherited view, creates a
 * GridAdapter and sets 24 dp spacing. setupListeners attaches GridCallback instances to that
 * adapter's owner, so it needs initView to have run first. updateSelection moves the selected flag
 * from one item to another.
 */
package unnamed;

import android.content.Context;

import androidx.leanback.widget.HorizontalGridView;

import com.fenvinia.video.MediaController;

public final class MediaGridController extends GridController
{
   public HorizontalGridView gridView;
   public GridAdapter adapter;

   public MediaGridController(Context context, MediaController mediaController, HorizontalGridView view)
   {
      super(context, mediaController, view);
   }

   @Override
   public final void setupListeners()
   {
      GridAdapter gridAdapter = this.adapter;
      GridCallback callback = new GridCallback(this);
      OwnerWrapper wrapper = gridAdapter.owner;
      wrapper.onSelect = callback;
      // primary and onFocus share one callback instance, while onSelect and onClear each get their
      // own.
      wrapper.primary = wrapper.onFocus = new GridCallback(this);
      wrapper.onClear = new GridCallback(this);
   }

   @Override
   public final void initView()
   {
      gridView = (HorizontalGridView) this.view;
      GridAdapter gridAdapter = new GridAdapter();
      this.adapter = gridAdapter;
      gridView.setAdapter(gridAdapter);
      gridView.setHorizontalSpacing((int) TypeInstantiator.dpToPx(24.0F));
   }

   /** Moves the selected mark from the item at {@code i} to the item at {@code i2}. */
   public final void updateSelection(int i, int i2)
   {
      ItemList itemList = adapter.items;
      Object obj = null;
      // An out-of-range index yields null instead of throwing, and the method then changes
      // nothing; for example, i = -1 leaves even the item at i2 unselected.
      Object itemAtPosition = (i < 0 || i >= itemList.list.size()) ? null : itemList.list.get(i);
      ItemList itemList2 = adapter.items;
      if (i2 >= 0 && i2 < itemList2.list.size())
      {
         obj = itemList2.list.get(i2);
      }
      if ((itemAtPosition instanceof SelectableItem) && (obj instanceof SelectableItem))
      {
         ((SelectableItem) itemAtPosition).selected = false;
         ((SelectableItem) obj).selected = true;
         GridAdapter gridAdapter = adapter;
         // Both positions are rebound. If i equals i2, that item ends up selected.
         gridAdapter.notifyItemChanged(i);
         gridAdapter.notifyItemChanged(i2);
      }
   }
}
