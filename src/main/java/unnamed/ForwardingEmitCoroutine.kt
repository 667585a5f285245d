package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Emits each value to the downstream collector: the emit step DistinctUntilChangedFlow's kind 3 runs in its context. */
class ForwardingEmitCoroutine(private val downstream: FlowCollector<Any?>) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        downstream.emit(value)
    }
}
