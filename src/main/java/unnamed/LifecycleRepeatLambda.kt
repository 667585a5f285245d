package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [block] on a pausing dispatcher controlled by [lifecycle] and [minState];
 * the controller is always finished afterwards.
 */
fun <T> pausingBlock(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): suspend CoroutineScope.() -> T = {
    // The lifecycle's pausing dispatcher runs the block while the state is at least minState
    // and finishes its controller on return, failure or cancellation alike.
    lifecycle.whenStateAtLeast(minState, block)
}

/**
 * Switches to the immediate main dispatcher before handing [block] on.
 */
fun <T> smartAction(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): suspend CoroutineScope.() -> Unit = {
    withContext(
        Dispatchers.Main.immediate,
        pausingBlock(lifecycle, minState, block)
    )
}
