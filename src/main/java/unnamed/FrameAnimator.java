/*
 * Plays an AnimationDrawable's frames forwards or backwards by animating its currentIndex property
 * with an ObjectAnimator. Timing comes from a FrameTimeInterpolator built for the same drawable
 * and direction, and start, reverse and cancel all delegate to that one animator.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimator extends DelayUtils  {
    public final boolean reversible;
    public final ObjectAnimator animator;

    @Override
    public boolean isReversible() {
        // Reports the flag passed to the constructor; reverse itself does not check it.
        return reversible;
    }

    public FrameAnimator(AnimationDrawable drawable, boolean isSlidingOpen, boolean reversible) {
        int numberOfFrames = drawable.getNumberOfFrames();
        // Sliding open runs from the last frame down to frame 0; otherwise the run goes from 0 up.
        // Example: 5 frames give 4 to 0 when opening and 0 to 4 otherwise.
        int firstIndex = isSlidingOpen ? numberOfFrames - 1 : 0;
        int lastIndex = isSlidingOpen ? 0 : numberOfFrames - 1;
        // 时间插值器
        FrameTimeInterpolator frameTimeInterpolator = new FrameTimeInterpolator(drawable, isSlidingOpen);
        // 属性动画
        ObjectAnimator anim = ObjectAnimator.ofInt(drawable, "currentIndex", firstIndex, lastIndex);
        AnimatorCompat.setAutoCancel(anim, true);
        // Duration and interpolator come from the same FrameTimeInterpolator, so its totalDuration
        // sets the length of the whole run.
        anim.setDuration(frameTimeInterpolator.totalDuration);
        anim.setInterpolator(frameTimeInterpolator);
        this.reversible = reversible;
        this.animator = anim;
    }

    @Override
    public void reverse() {
        this.animator.reverse();
    }

    @Override
    public void start() {
        this.animator.start();
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }
}
