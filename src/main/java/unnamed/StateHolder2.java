/*
 * A mutable holder that pairs a closed flag with a long timeout.
 */
package unnamed;

public final class StateHolder2 {
    public boolean closed;
    public long timeout;
}
