package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** One half of the password pad's cursor blink: waits half a second ([phase] 0 = shown, 1 = hidden). */
class PwdBlinkStep(@JvmField val phase: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
    }
}
