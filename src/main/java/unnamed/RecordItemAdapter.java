package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Rows of one layout over a list of items: binder binds a row (ItemViewHolder with its item set),
 * clickHandler gets (holder, view) when a row is clicked.
 */
public final class RecordItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final int layoutId;
    public final List<Object> items = new ArrayList<>();
    public Function1 binder;
    public Function2 clickHandler;

    public RecordItemAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public static void setClickHandler(RecordItemAdapter adapter, Function2 handler) {
        adapter.clickHandler = handler;
    }

    public void submit(List<?> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setFocusable(true);
        view.setOnClickListener(v -> {
            if (clickHandler != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                clickHandler.invoke(holder, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.item = items.get(position);
        if (binder != null) {
            binder.invoke(holder);
        }
    }
}
