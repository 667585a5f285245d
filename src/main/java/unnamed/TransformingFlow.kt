package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a source flow so that each collection goes through a `DistinctUntilChangedFlow`. That flow
 * receives this instance, which carries `transform` and `collector`, along with a fresh
 * previous-value holder.
 */
class TransformingFlow(
    @JvmField val source: Flow<Any?>,
    @JvmField val transform: (Any?) -> Any?,
    @JvmField val collector: (Any?, Any?) -> Boolean
) : Flow<Any?> {
    override suspend fun collect(downstream: FlowCollector<Any?>) {
        // Previous value holder, starting at the no-value sentinel.
        val previous = Ref.ObjectRef<Any?>()
        previous.element = ContextHolder.EMPTY
        // The holder is created per collect call, so separate collections never share a remembered
        // value.
        source.collect(DistinctUntilChangedFlow(1, this, previous, downstream))
    }
}
