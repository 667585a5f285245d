package unnamed;

import android.view.View;

/** Retries a GridFocusController's pending item focus after each layout of the grid. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final GridFocusController controller;

    public LayoutChangeListener(GridFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        controller.focusTarget();
    }
}
