package unnamed

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

/** The upload server, its port and the listeners of received files. */
object ConfigHolder {
    @JvmField val listeners: MutableList<TaskListener> = CopyOnWriteArrayList()

    /** Port of the running server; 0 before the first start. */
    @JvmField val portFlow = MutableStateFlow(0)
    val serverPort: StateFlow<Int> get() = portFlow

    @Volatile @JvmField var server: HttpFileHandler? = null

    /**
     * Each file the server stores goes to FileLoadCoroutine on the main thread (after the progress
     * calls): renamed, recorded and handed to the listeners.
     */
    @JvmField var callback: ((File) -> Unit)? = { file ->
        CoroutineScope(Dispatchers.Main).launch(block = FileLoadCoroutine(file, true))
    }

    /** The UI configuration from the backend; null when it can't be had. */
    suspend fun load(): com.sydavex.cast.data.model.UiConfigAM? = try {
        ApiClient.service().getUiConfig().checkOrThrow().data
    } catch (e: Throwable) {
        null
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Adds the record (newest first, 30 kept) before returning. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun recordFile(path: String, time: Long) {
        runBlocking(block = SaveRemotePushFileLambda(HistoryRepository.instance, time, path, null) as suspend CoroutineScope.() -> Unit)
    }
}
