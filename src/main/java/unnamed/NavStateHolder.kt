package unnamed

import kotlinx.coroutines.flow.StateFlow

/** Events the FILE page reloads on: each change of the upload server's state. */
object NavStateHolder {
    @JvmStatic
    val events: StateFlow<FileCache.State> get() = FileCache.state
}
