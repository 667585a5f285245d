package unnamed;

/**
 * A view model of CastHelper's provider setup (a copy of AndroidX's ViewModelProvider): cleared
 * when another model replaces it under its key; attached to the saved state of its owner.
 */
public abstract class ViewModel {
    public SavedStateStore savedState;
    public LifecycleHandle lifecycle;

    public void onCleared() {
    }
}
