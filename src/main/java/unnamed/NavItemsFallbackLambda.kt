/*
 * Acts as a three-argument suspend handler that receives a flow sink and the thrown error. Each
 * invoke builds a new instance holding both and starts its state machine. Label 0 checks the error
 * and emits the built-in items, label 1 finishes after a suspended emit, and any other label is an
 * invalid resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.sydavex.cast.data.model.HomeNavItem
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/** On a failure other than cancellation, emits the built-in navigation items instead. */
internal class NavItemsFallbackLambda(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    var label = 0

    @JvmField
    var collector: FlowSink? = null

    @JvmField
    var cause: Throwable? = null

    override fun invoke(sink: Any?, error: Any?, completion: Any?): Any? {
        val flowSink = sink as FlowSink
        val throwable = error as Throwable
        val continuation = completion as Continuation<Any?>
        val lambda = NavItemsFallbackLambda(continuation)
        lambda.collector = flowSink
        lambda.cause = throwable
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val collector = this.collector
        val cause = this.cause
        when (label) {
            0 -> {
                result.getOrThrow()
                // A cancellation returns at once and emits nothing.
                if (cause is CancellationException) {
                    return Unit
                }
                val state = NavItemsResult(HomeNavItem.Companion.builtins(), 0, false)
                // The fields are cleared before emitting, so this frame does not keep the sink and
                // the error alive while it is suspended.
                this.collector = null
                this.cause = null
                label = 1
                // The label is set to 1 before the call, so a suspended emit resumes in the branch
                // below and a direct return ends here with Unit.
                return if (collector!!.emit(state, this) == COROUTINE_SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    Unit
                }
            }
            1 -> {
                result.getOrThrow()
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

}
