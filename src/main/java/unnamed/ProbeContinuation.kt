@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps the suspended state of `owner.execute` between resumptions. On each resume it stores the
 * result, sets the sign bit of `label`, and calls `execute` again with fixed arguments and itself.
 * Its fields keep values across resumptions.
 */
class ProbeContinuation(@JvmField val owner: CoroutineOwner, completion: ContinuationImpl) : ContinuationImpl(completion) {
    @JvmField
    var state: MutableStateFlow<*>? = null
    @JvmField
    var pending: PendingState? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.execute(null, 0L, this)
    }
    @JvmField
    var label = 0
    var result: Result<Any?> = Result.success(null)
}
