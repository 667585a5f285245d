package unnamed;

/** Key of the shared session flow, with its buffer config. */
public final class FlowKey {
    public final FlowBufferConfig config;

    public FlowKey(FlowBufferConfig config) {
        this.config = config;
    }
}
