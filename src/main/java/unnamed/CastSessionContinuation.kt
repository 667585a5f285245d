@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Frame for owner.watchSession. Its fields keep that method's locals across a suspension.
 */
class CastSessionContinuation(
    @JvmField val owner: CastSessionSync,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {

    @JvmField
    var session: CastSessionAM? = null

    @JvmField
    var callback: Function1<Any?, Any?>? = null

    @JvmField
    var flagRef: Ref.BooleanRef? = null

    @JvmField
    var counter: Int = 0

    @JvmField
    var timestamp: Long = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The high bit tells watchSession this is a resume, so it reuses this frame.
        this.label = label or Int.MIN_VALUE
        return owner.watchSession(null, null, this)
    }
}
