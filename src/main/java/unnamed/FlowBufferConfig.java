package unnamed;

/** Buffer size of the shared session flow. */
public final class FlowBufferConfig {
    public final int capacity;

    public FlowBufferConfig(int capacity) {
        this.capacity = capacity;
    }
}
