package unnamed;

import com.sydavex.cast.widget.FocusSweepGlowOverlayView;

/** Kind 15: the focus glow tries its target again once it has stopped moving and has a size. */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final FocusSweepGlowOverlayView view;

    public RefreshRunnable(int kind, FocusSweepGlowOverlayView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.showGlowFor(view.focusedView);
    }
}
