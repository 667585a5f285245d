package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Hands each value of flow to action; a new value cancels the action still running on the last. */
suspend fun collectFlow(flow: Flow<*>, action: suspend (Any?) -> Any?) {
    flow.collectLatest { action(it) }
}
