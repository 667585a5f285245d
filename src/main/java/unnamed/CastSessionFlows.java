/*
 * Supplies cast-session flows: a static shared key built with a buffer setting of 3, and a factory
 * that turns one session into a buffered flow.
 */
package unnamed;

import com.sydavex.cast.data.model.CastSessionAM;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class CastSessionFlows {
    public static final FlowKey sharedFlow;

    static {
        FlowBufferConfig config = new FlowBufferConfig(3);
        sharedFlow = new FlowKey(config);
    }

    public static final Flow createSessionFlow(CastSessionAM session) {
        // A capacity of -1 is the conflated setting in kotlinx.coroutines, so a slow collector
        // sees only the latest value.
        return FlowKt.buffer(new SessionFlowProducer(session, null, 0).asFlow(), -1, BufferOverflow.SUSPEND);
    }
}
