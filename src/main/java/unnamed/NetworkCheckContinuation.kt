/*
 * Keeps the suspended state of `runConnectivityChecks` between resumptions. On each resume it
 * stores the incoming result, sets the sign bit of `label`, and calls the activity's function
 * again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import com.sydavex.cast.ui.setting.NetworkCheckActivity
import kotlin.coroutines.jvm.internal.ContinuationImpl

class NetworkCheckContinuation(@JvmField val activity: NetworkCheckActivity, completion: ContinuationImpl) : ContinuationImpl(completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return activity.runConnectivityChecks(this)
    }
    @JvmField
    var label = 0
    var result: Result<Any?> = Result.success(null)
    @JvmField
    var checked = false
}
