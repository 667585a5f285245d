package unnamed;

/**
 * A state without content: getContent always returns null, and only the active flag varies.
 */
public final class EmptyState implements ActiveState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final StateContent getContent() {
        return null;
    }

    @Override
    public final String toString() {
        // Produces "Empty{Active}" or "Empty{New}".
        return StringBuilders.appendAndClose(new StringBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }
}
