package unnamed;

import android.view.View;

/** A focus listener that does nothing. */
public final class NoOpFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
