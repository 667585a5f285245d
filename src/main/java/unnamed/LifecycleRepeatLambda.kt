package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs [block] on a pausing dispatcher controlled by [lifecycle] and [minState];
 * the controller is always finished afterwards.
 */
fun <T> pausingBlock(
    lifecycle: LifecycleHandle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): suspend CoroutineScope.() -> T = {
    val job = coroutineContext[Job] ?: error("when[State] methods should have a parent job")
    val dispatcher = PausingDispatcher()
    val controller = LifecycleController(lifecycle, minState, dispatcher.dispatchQueue, job)
    try {
        // The block runs on the pausing dispatcher, whose queue the controller drives from the
        // lifecycle state.
        withContext(dispatcher, block)
    } finally {
        // Runs in finally, so the controller is finished on return, failure or cancellation alike.
        controller.finish()
    }
}

/**
 * Switches to the immediate main dispatcher before handing [block] on.
 */
fun <T> smartAction(
    lifecycle: LifecycleHandle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): suspend CoroutineScope.() -> Unit = {
    withContext(
        Dispatchers.Main.immediate,
        androidx.lifecycle.c(lifecycle, minState, this, block, null)
    )
}
