package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A grid's adapter: one row per item, made and bound by a GridItemBinder. */
public final class ActionScope extends RecyclerView.Adapter<GridItemHolder> {
    public final GridItemBinder binder;
    public List<?> items = Collections.emptyList();
    public FocusHighlightConfig focusHighlight;

    public ActionScope(GridItemBinder binder) {
        this.binder = binder;
    }

    /** Zoom 0 and no dimmer: rows keep their size and brightness, the focus glow shows focus. */
    public void setFocusHighlight(FocusHighlightConfig config) {
        this.focusHighlight = config;
    }

    public void submit(List<?> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(binder.layoutId, parent, false);
        GridItemHolder holder = new GridItemHolder(view);
        if (binder.callback != null) {
            view.setOnFocusChangeListener((v, hasFocus) -> binder.callback.invoke(holder, v, hasFocus));
        }
        if (binder.clickAction != null) {
            view.setOnClickListener(v -> binder.clickAction.invoke(holder, v));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(GridItemHolder holder, int position) {
        Object item = items.get(position);
        holder.item = item;
        holder.value = item;
        if (binder.bindAction != null) {
            binder.bindAction.invoke(holder);
        }
    }
}
