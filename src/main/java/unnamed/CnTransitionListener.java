package unnamed;

import android.transition.Transition;

/**
 * Forwards start, end and cancel to the owner. Pause and resume only dereference the owner, which
 * throws if it is null.
 */
public final class CnTransitionListener implements Transition.TransitionListener {
    public final BuildChecks owner;

    public CnTransitionListener(BuildChecks owner) {
        this.owner = owner;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        this.owner.onCancel();
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.owner.onEnd();
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        this.owner.getClass();
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        this.owner.getClass();
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        this.owner.onStart();
    }
}
