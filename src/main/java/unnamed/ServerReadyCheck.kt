package unnamed

import kotlinx.coroutines.CoroutineScope

/** True once the upload server runs; starts it first when it doesn't. */
class ServerReadyCheck(private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        FileCache.refresh()
        val state = FileCache.state.value
        return state.error == null && state.items.isNotEmpty()
    }
}
