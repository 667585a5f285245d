package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** State of the FILE tab's upload server: started or not, its last start failure, its ports. */
object FileCache {
    data class State(val expired: Boolean, val error: Throwable?, val items: List<Int>)

    @JvmField val state = MutableStateFlow(State(true, null, emptyList()))
    @JvmField var job: Job? = null
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Mutex()

    /** Starts the upload server (first free port from 8899) unless it already runs. */
    suspend fun refresh() = lock.withLock {
        val server = ConfigHolder.server
        state.value = try {
            if (server == null || !server.isAlive) {
                ServerTask(2).run()
            }
            State(false, null, listOf(ConfigHolder.serverPort.value))
        } catch (e: Exception) {
            State(false, e, emptyList())
        }
    }
}
