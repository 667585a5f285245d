package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.takeWhile

/** The flow of kotlinx's dropWhile (type 0) or takeWhile (any other type) over [source]. */
class FlowCollectAdapter(
    @JvmField val source: Flow<Any?>,
    @JvmField val block: suspend (Any?) -> Boolean,
    @JvmField val type: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            0 -> {
                // Type 0 gets a fresh flag per collect call, so repeated collections do not share
                // state.
                val ref = Ref.BooleanRef()
                source.collect(DistinctUntilChangedFlow(2, ref, collector, block))
            }
            else -> {
                // Any other type passes values on while block holds; the first value that fails
                // ends the collection.
                source.takeWhile(block).collect(collector)
            }
        }
    }
}
