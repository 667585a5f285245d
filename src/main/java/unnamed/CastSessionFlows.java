package unnamed;

import com.sydavex.cast.data.model.CastSessionAM;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

public abstract class CastSessionFlows {
    public static final FlowKey sharedFlow;

    static {
        FlowBufferConfig config = new FlowBufferConfig(3);
        sharedFlow = new FlowKey(config);
    }

    public static final Flow createSessionFlow(CastSessionAM session) {
        // SUSPEND overflow makes a slow collector pause the producer rather than drop values.
        return FlowBuilders.buffer(new ChannelFlow(new SessionFlowProducer(session, null, 0), EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND), -1);
    }
}
