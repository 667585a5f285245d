/*
 * Awaits the job's final value: it reads the state in a loop, returns the unboxed result or throws
 * the stored cause once the state is no longer a JobCallback, and otherwise suspends until a
 * completion handler resumes it.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

open class DeferredAwaiter(
    context: CoroutineContextValue,
    active: Boolean
) : BackgroundTaskBase(context, active) {
    suspend fun awaitResult(): Any? {
        while (true) {
            val state = currentState()
            
            if (state !is JobCallback) {
                if (state is CompletionState) {
                    throw state.cause
                }
                return NativeResults.unbox(state)
            }
            
            // A negative start result makes the loop reread the state instead of suspending.
            if (startState(state) < 0) {
                continue
            }
            
            return suspendCoroutineUninterceptedOrReturn { uCont ->
                val awaiter = AwaitingContinuation(NativeResults.intercepted(uCont), this)
                awaiter.initCancellability()
                val disposable = invokeOnCompletion(false, true, AwaitCompletionHandler(awaiter))
                ContextHolder.disposeOnCancellation(awaiter, disposable)
                awaiter.getResult()
            }
        }
    }
}
