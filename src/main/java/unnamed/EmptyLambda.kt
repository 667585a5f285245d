package unnamed

import kotlinx.coroutines.CoroutineScope

/** A coroutine body with nothing to do. */
class EmptyLambda(private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
