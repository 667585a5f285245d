package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A suspending map from one flow value to the next. */
typealias ValueTransform = suspend (Any?) -> Any?

/** Emits each collected value to [downstream] after [transform] (Flow.map). */
class TransformingCollector(
    @JvmField val transform: ValueTransform,
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(transform(value))
    }
}
