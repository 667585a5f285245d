package unnamed;

/**
 * Cursor over LinkedNode entries that is told when a node is removed under it.
 */
public abstract class AbstractNodeCursor {
    public abstract void onNodeRemoved(LinkedNode node);
}
