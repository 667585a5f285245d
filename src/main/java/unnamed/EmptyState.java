package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

/**
 * A state without content: getList always returns null, and only the active flag varies.
 */
public final class EmptyState implements Incomplete {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final NodeList getList() {
        return null;
    }

    @Override
    public final String toString() {
        // Produces "Empty{Active}" or "Empty{New}".
        return new StringBuilder("Empty{").append(this.active ? "Active" : "New").append('}').toString();
    }
}
