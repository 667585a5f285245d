package unnamed;

import android.view.View;

/** Overrides focus search from a view in a direction; null keeps the default search. */
public interface FocusSearchCallback {
    View onFocusSearch(View focused, int direction);
}
