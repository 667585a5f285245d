package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cast.R;

/**
 * The player menu list: each MenuRegistry category's title followed by its options, in one row.
 * Options are focusable and the selected one is highlighted; owner gets clicks and focus.
 */
public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OwnerWrapper owner = new OwnerWrapper();
    public final ItemList items = new ItemList();

    public GridAdapter() {
        for (MenuCategory category : MenuRegistry.categories) {
            items.list.add(category);
            items.list.addAll(category.options);
        }
    }

    /** The category an option belongs to: the nearest title before it. */
    public MenuCategory categoryAt(int position) {
        for (int i = position; i >= 0; i--) {
            Object item = items.list.get(i);
            if (item instanceof MenuCategory) return (MenuCategory) item;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView view = new TextView(context);
        int pad = (int) TypeInstantiator.dpToPx(12f);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18f);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = items.list.get(position);
        if (item instanceof MenuCategory) {
            view.setText(((MenuCategory) item).title);
            view.setTextColor(Color.LTGRAY);
            view.setFocusable(false);
            view.setBackground(null);
            view.setOnClickListener(null);
            view.setOnFocusChangeListener(null);
            return;
        }
        MenuOption option = (MenuOption) item;
        view.setText(option.label);
        view.setTextColor(option.selected ? Color.rgb(0x21, 0x96, 0xF3) : Color.WHITE);
        view.setFocusable(true);
        view.setBackgroundResource(R.drawable.video_menu_item_bg);
        view.setNextFocusUpId(R.id.video_seek_bar);
        view.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && owner.onSelect != null) owner.onSelect.select(pos);
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            if (hasFocus) {
                if (owner.onFocus != null) owner.onFocus.focus(pos);
            } else if (owner.onClear != null && !(v.getParent() instanceof View && ((View) v.getParent()).hasFocus())) {
                owner.onClear.clear();
            }
        });
    }
}
