package unnamed;

/** A command source that gives one value (kind 0). */
public final class FlowHandler implements CommandFlow {
    public final int kind;
    public final Object value;

    public FlowHandler(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
