/*
 * Runs a suspend handler for each emitted value in a new coroutine on the given scope. The latest
 * job is kept in a shared reference, so each new value first cancels the previous job and waits
 * for it to finish.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

class JobAwaitingCollector(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val handler: suspend FlowCollector<Any?>.(Any?) -> Unit,
    private val target: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Cancel the job started for the previous value and wait for it before starting a new one.
        jobRef.element?.let { prevJob ->
            prevJob.cancel(ChildCancelledException())
            prevJob.join()
        }
        // UNDISPATCHED runs the handler right away in the caller until it first suspends.
        jobRef.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            handler(target, value)
        }
    }
}
