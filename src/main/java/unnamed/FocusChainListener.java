package unnamed;

import android.view.View;

import com.sydavex.cast.ui.home.HomeStatusBar;

/**
 * Keeps a status-bar child's own focus listener and records the child in the bar as the last one
 * that gained focus.
 */
public final class FocusChainListener implements View.OnFocusChangeListener {
    private final View.OnFocusChangeListener previous;
    private final HomeStatusBar bar;

    public FocusChainListener(View.OnFocusChangeListener previous, HomeStatusBar bar) {
        this.previous = previous;
        this.bar = bar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
            bar.lastFocused = v;
        }
    }
}
