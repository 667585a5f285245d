package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.sydavex.cast.widget.FocusSweepGlowOverlayView;

/** Kind 0: before each frame the focus glow re-reads its target's bounds, so it follows scrolling. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FocusSweepGlowOverlayView view;
    public final int kind;

    public PreDrawListener(FocusSweepGlowOverlayView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        View target = view.focusedView;
        if (view.hasFocusTarget && target != null && !view.pendingFadeIn) {
            view.updateBounds(target);
        }
        return true;
    }
}
