package unnamed

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Passes [file] and [flag] to every registered file listener.
 */
fun notifyFileListeners(file: File, flag: Boolean): suspend CoroutineScope.() -> Unit = {
    val listeners = FileEventBus.listeners
    val size = listeners.size
    var i = 0
    while (i < size) {
        // Size is read once, so listeners added during the loop are skipped.
        val listener = listeners[i]
        i++
        listener.onFileChanged(file, flag)
    }
}
