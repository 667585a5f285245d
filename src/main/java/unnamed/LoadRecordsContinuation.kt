/*
 * Keeps RegistrationHolder.loadRecords state across a suspension. On resume it stores the result
 * and marks the label with its high bit so loadRecords reuses this frame, then calls it again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadRecordsContinuation(
    @JvmField val holder: RegistrationHolder,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {

    @JvmField
    var helper: CoroutineHelper? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = label or Int.MIN_VALUE
        return holder.loadRecords(this)
    }

}
