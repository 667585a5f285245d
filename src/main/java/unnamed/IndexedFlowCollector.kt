package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each value of one flow, tagged with that flow's index, into the channel that
 * ConcurrentCollectLambda's sources share.
 */
class IndexedFlowCollector(private val channel: Channel<Any?>, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(IndexedValue(index, value))
    }
}
