/*
 * Adapts the platform Transition.TransitionListener onto a leanback TransitionListener owner.
 * Cancel, end and start are passed straight to the owner with the same Transition, while pause and
 * resume deliver nothing to it.
 */
package unnamed;

import androidx.leanback.transition.TransitionListener;

import android.transition.Transition;

public final class CnTransitionListener implements Transition.TransitionListener {
    public final TransitionListener owner;

    public CnTransitionListener(TransitionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        this.owner.onTransitionCancel(transition);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.owner.onTransitionEnd(transition);
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        // getClass() here only null-checks the owner; nothing is forwarded for pause or resume.
        this.owner.getClass();
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        this.owner.getClass();
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        this.owner.onTransitionStart(transition);
    }
}
