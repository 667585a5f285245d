package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A grid's adapter: one row per item, its view from the layout factory, its ViewHolder from the
 * holder factory; onCreate runs on each new holder, onBind on each bind, onClick (holder, view) on
 * each click of a row.
 */
public final class BindingAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final ViewHolderFactory holderFactory;
    public final ItemLayoutFactory layoutFactory;
    public int layoutId;
    public Function1 onCreate;
    public Function1 onBind;
    public Function2 onClick;
    public List<?> items = Collections.emptyList();

    public BindingAdapter(ViewHolderFactory holderFactory, ItemLayoutFactory layoutFactory) {
        this.holderFactory = holderFactory;
        this.layoutFactory = layoutFactory;
    }

    /** Shows list (a copy) in the adapter's grid. */
    public static void setItems(BindingAdapter adapter, List<?> list) {
        adapter.items = new ArrayList<>(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutFactory.create(parent, layoutId);
        ViewHolder holder = holderFactory.create(view);
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.invoke(holder, v));
        }
        if (onCreate != null) {
            onCreate.invoke(holder);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = items.get(position);
        holder.item = item;
        holder.value = item;
        if (onBind != null) {
            onBind.invoke(holder);
        }
    }
}
