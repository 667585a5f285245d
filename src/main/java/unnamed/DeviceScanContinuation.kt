/*
 * Holds the state of a pollAndDownload call across suspension: a flag, the session, a callback,
 * the item list, an error, an iterator, the last result and a label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class DeviceScanContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField var flag: Ref.BooleanRef? = null
    @JvmField var session: CastSessionAM? = null
    @JvmField var callback: ((Any?) -> Any?)? = null
    @JvmField var items: List<*>? = null
    @JvmField var error: Exception? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The top bit of label is set before pollAndDownload is re-entered with null arguments, so
        // that call can tell a resumption from a fresh call and read its state from these fields.
        this.label = this.label or 0x80000000.toInt()
        return CastSessionSync.pollAndDownload(null, null, null, this)
    }
}
