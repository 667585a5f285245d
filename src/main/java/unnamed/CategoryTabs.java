package unnamed;

import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The file manager's four category tabs (picture, video, apk, none) above its grid. Focus on a tab
 * tells onFocus (category, false, tab); OK on a tab tells it (category, true, tab).
 */
public final class CategoryTabs {
    public final VerticalGridView grid;
    public final List<Pair<TextView, String>> entries = new ArrayList<>();
    /** Yields the current category. */
    public final Object categoryProvider;
    /** Yields the adapter position of the grid item that last had focus. */
    public final Object currentProvider;
    public final MultiActionCallback onFocus;
    public int upFocusId = -1;

    public CategoryTabs(VerticalGridView grid, TextView picture, TextView video, TextView apk, TextView none,
                        Producer categoryProvider, Producer currentProvider, MultiActionCallback onFocus) {
        this.grid = grid;
        this.categoryProvider = categoryProvider;
        this.currentProvider = currentProvider;
        this.onFocus = onFocus;
        entries.add(new Pair<>(picture, "picture"));
        entries.add(new Pair<>(video, "video"));
        entries.add(new Pair<>(apk, "apk"));
        entries.add(new Pair<>(none, "none"));
        for (Pair<TextView, String> entry : entries) {
            TextView tab = entry.getFirst();
            String category = entry.getSecond();
            tab.setFocusable(true);
            tab.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    onFocus.invoke(category, Boolean.FALSE, tab);
                }
            });
            tab.setOnClickListener(v -> onFocus.invoke(category, Boolean.TRUE, tab));
        }
        refresh();
    }

    /** The view id of a category's tab; the picture tab for an unknown category. */
    public static int tabIdFor(String category) {
        if ("video".equals(category)) {
            return 2131297004;
        }
        if ("apk".equals(category)) {
            return 2131297000;
        }
        if ("none".equals(category)) {
            return 2131297001;
        }
        return 2131297003;
    }

    public TextView tabFor(String category) {
        for (Pair<TextView, String> entry : entries) {
            if (entry.getSecond().equals(category)) {
                return entry.getFirst();
            }
        }
        return entries.get(0).getFirst();
    }

    /** Marks the current category's tab and points the tabs' focus up and down. */
    public void refresh() {
        Object category = ((Producer) categoryProvider).invoke();
        for (Pair<TextView, String> entry : entries) {
            TextView tab = entry.getFirst();
            boolean current = entry.getSecond().equals(category);
            tab.setSelected(current);
            tab.setActivated(current);
            tab.setNextFocusUpId(upFocusId);
            tab.setNextFocusDownId(grid.getId());
        }
    }
}
