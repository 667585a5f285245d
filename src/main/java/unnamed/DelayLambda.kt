/*
 * Builds a coroutine block that just waits the given milliseconds.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun delayBlock(millis: Long): suspend CoroutineScope.() -> Unit = {
    delay(millis)
}
