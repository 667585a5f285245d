package unnamed;

import android.animation.ValueAnimator;

import com.sydavex.cast.widget.FocusSweepGlowOverlayView;

/** Kind 0: turns the focus glow's gradient to the animator's angle and redraws it. */
public final class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FocusSweepGlowOverlayView view;
    public final int kind;

    public RotateUpdateListener(FocusSweepGlowOverlayView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.gradientAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
