package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The daemon's stop-time task: the StartupTaskLambda task of the same index. */
class ShutdownTaskLambda(completion: Continuation<*>?, @JvmField val taskIndex: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = StartupTaskLambda(taskIndex).run()
}
