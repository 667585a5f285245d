/*
 * Resumes owner.transformAndEmit: each resumption stores the result, sets the sign bit of
 * labelBits and re-enters transformAndEmit with null and this continuation, whose checkpoint field
 * stays available to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RepositoryContinuation(val owner: ExceptionTrackingCollector<Any?>, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var checkpoint: Checkpoint? = null
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Lower bits survive the OR, so 1 becomes -2147483647.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.transformAndEmit(null, this)
    }
}
