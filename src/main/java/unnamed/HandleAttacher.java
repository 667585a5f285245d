package unnamed;

/** Attaches a reused view model to its owner's saved state and lifecycle again. */
public final class HandleAttacher {
    private HandleAttacher() {
    }

    public static void attach(ViewModel viewModel, SavedStateStore registry, LifecycleHandle lifecycle) {
        viewModel.savedState = registry;
        viewModel.lifecycle = lifecycle;
    }
}
