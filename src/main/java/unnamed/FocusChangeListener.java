package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.sydavex.cast.widget.FocusSweepGlowOverlayView;

/** Kind 1: the focus glow follows the window's focus to the newly focused view. */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final FocusSweepGlowOverlayView view;
    public final int kind;

    public FocusChangeListener(FocusSweepGlowOverlayView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        view.showGlowFor(newFocus);
    }
}
