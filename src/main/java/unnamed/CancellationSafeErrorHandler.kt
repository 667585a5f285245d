/*
 * Turns a flow error into a no-op. invoke takes the throwable as its second argument, builds a
 * fresh instance holding it, and runs that instance at once with a Unit result. Both paths return
 * Unit, so no error is rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class CancellationSafeErrorHandler(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Set by invoke just before invokeSuspend reads it.
     */
    @JvmField var failure: Throwable? = null

    override fun invoke(collector: Any?, t: Any?, c: Any?): Any? {
        val e = t as Throwable
        val y = CancellationSafeErrorHandler(c as Continuation<Any?>?)
        y.failure = e
        y.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val error = failure
        // Other errors are only checked for presence; nothing is reported.
        if (error !is CancellationException) {
            error!!.javaClass
        }
        return Unit
    }
}
