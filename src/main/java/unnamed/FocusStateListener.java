package unnamed;

import com.sydavex.cast.widget.FocusSweepGlowOverlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0: a FocusConfig change shows or hides the focus glow on the view focused now. */
public final class FocusStateListener implements Function0<Unit> {
    public final int kind;
    public final FocusSweepGlowOverlayView view;

    public FocusStateListener(int kind, FocusSweepGlowOverlayView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        view.updateFocus();
        return Unit.INSTANCE;
    }
}
