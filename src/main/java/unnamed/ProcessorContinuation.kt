/*
 * Resumes owner.process: on resumption it stores the incoming result, sets the sign bit of
 * labelBits and calls process again with null and itself, returning that call's value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessorContinuation(val owner: CallbackChannelFlow<Any?>, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var state: ChannelFlowTransform<Any?>? = null
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added and the lower bits are kept, so 3 becomes -2147483645.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.process(null, this)
    }
}
