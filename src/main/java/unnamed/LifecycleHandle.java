package unnamed;

import androidx.lifecycle.Lifecycle;

/** The lifecycle of a saved-state owner. */
public final class LifecycleHandle {
    public final Lifecycle lifecycle;

    public LifecycleHandle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
