/*
 * Collects one of several source flows into a shared channel, tagging each value with the index of
 * its source. One instance runs per source, and all instances share the same counter and channel.
 * The counter should start at the number of sources, so the channel closes only after every source
 * ends.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

class ConcurrentCollectLambda(
    @JvmField val sources: Array<out Flow<Any?>>,
    @JvmField val index: Int,
    @JvmField val remaining: AtomicInteger,
    @JvmField val isClosedForSend: Channel<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            sources.get(index).collect(IndexedFlowCollector(isClosedForSend, index))
        } finally {
            // The last source to finish closes the channel.
            if (remaining.decrementAndGet() == 0) {
                isClosedForSend.close(null)
            }
        }
    }
}
