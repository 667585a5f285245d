@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [CoroutineOwner.execute]; resuming stores the result and re-enters it.
 */
class ContinuationResumer(
    @JvmField val owner: CoroutineOwner,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    @JvmField
    var savedState: OwnerState? = null
    /**
     * Holds the last resumed result for execute to read when it re-enters.
     */
    var result: Result<Any?> = Result.success(null)
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption.
        this.label = label or Int.MIN_VALUE
        return owner.execute(this)
    }
}
