/*
 * Combines several flows into one stream of value arrays. Each input is collected concurrently
 * into a shared channel as indexed values, and latest holds the newest value per input. Once every
 * input has emitted at least once, each batch of queued updates triggers one call to action.
 * Action receives either the supplier's array, filled by copying, or latest itself. The loop ends
 * when receiving from the channel fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.UNINITIALIZED
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger

class BatchRunner(
    val inputs: Array<Flow<Any?>>,
    val supplier: () -> Array<Any?>?,
    val action: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit,
    val scope: FlowCollector<Any?>
) {

    suspend fun run(scopeIn: CoroutineScope) {

        val uninitialized = UNINITIALIZED

        val size = inputs.size
        // With no inputs there is nothing to combine, so action is never called.
        if (size == 0) return
        val latest = arrayOfNulls<Any?>(size)
        Arrays.fill(latest, 0, size, uninitialized)
        val channel = Channel<Any?>(size)
        val counter = AtomicInteger(size)
        for (i in 0 until size) {
            scopeIn.launch(block = ConcurrentCollectLambda(inputs, i, counter, channel))
        }
        val received = ByteArray(size)
        var remaining = size
        var round: Byte = 0
        while (true) {
            round++
            var next: Any? = channel.receiveCatching().holder
            if (next is ChannelResult.Failed) {
                next = null
            }
            var update = next as IndexedValue? ?: break
            // Take every update that is already queued, unless an input reports twice in one round
            while (true) {
                val index = update.index
                val previous = latest[index]
                latest[index] = update.value
                // The sentinel is replaced on an input's first value, so remaining drops only once
                // per input.
                if (previous === uninitialized) {
                    remaining--
                }
                // Example: updates for inputs 0, 1, then 0 again are all written to latest,
                // draining stops at the repeat, and action runs once.
                if (received[index] == round) break
                received[index] = round
                var polled: Any? = channel.tryReceive().holder
                if (polled is ChannelResult.Failed) {
                    polled = null
                }
                update = polled as IndexedValue? ?: break
            }
            // With two inputs where only input 0 ever emits, remaining stays 1 and action is never
            // called.
            if (remaining == 0) {
                val array = supplier.invoke()
                if (array == null) {
                    action.invoke(scope, latest)
                } else {
                    // When supplier returns null, action gets latest itself, which later rounds
                    // overwrite.
                    latest.copyInto(array)
                    action.invoke(scope, array)
                }
            }
        }
    }
}
