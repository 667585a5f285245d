/*
 * Holds the locals of a suspended DistinctUntilChangedFlow.emit call in savedCollector and
 * savedValue. On resume, invokeSuspend stores the result, sets the label's high bit and re-enters
 * emit with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowEmitContinuation(
    @JvmField val collector: DistinctUntilChangedFlow,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    @JvmField
    var savedCollector: DistinctUntilChangedFlow? = null

    @JvmField
    var savedValue: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }

}
