package unnamed;

import androidx.savedstate.SavedStateRegistry;

/** The saved-state registry of an owner. */
public final class SavedStateStore {
    public final SavedStateRegistry registry;

    public SavedStateStore(SavedStateRegistry registry) {
        this.registry = registry;
    }
}
