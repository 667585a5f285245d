package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Key of the shared session flow, with its buffer config. Under the same name: a lazily made
 * value (getValue runs the initializer once).
 */
public final class FlowKey {
    public final FlowBufferConfig config;
    private final Lazy<?> lazy;

    public FlowKey(FlowBufferConfig config) {
        this.config = config;
        this.lazy = null;
    }

    public FlowKey(Function0<?> initializer) {
        this.config = null;
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
