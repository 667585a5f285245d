package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** One device seen by a tutorial page's scan; active once it casts to this TV. */
class DeviceEntry(@JvmField val name: String, @JvmField val active: Boolean)

/** What a tutorial page's scan is asked to do. */
enum class DeviceEvent { rescan }

/** A value that can be read at any time. */
class ValueSource<T>(initial: T) {
    @Volatile
    var value: T = initial

    fun currentValue(): T = value
}

/** The scan's device list, as readers see it. */
class StateView(@JvmField val source: ValueSource<List<DeviceEntry>>)

/** Requests to the scan. */
class EventFlow(
    private val flow: MutableSharedFlow<DeviceEvent> = MutableSharedFlow(extraBufferCapacity = 8)
) : MutableSharedFlow<DeviceEvent> by flow

/** A tutorial page's device list and the requests that ask for a new scan. */
class DeviceStore {
    val state = StateView(ValueSource(emptyList()))
    val events = EventFlow()
}

/** The device scan of a tutorial page: devices, scan state, last status and rescan requests. */
class TutorialsViewModel : ViewModel() {
    val deviceStore = DeviceStore()

    /** Status of the last scan; -1 stops the retries of RetryBackoffLoop. */
    var statusCode: Int? = null

    private val scanning = MutableStateFlow(false)

    /** Whether a scan is running. */
    val uiState: StateFlow<Boolean> = scanning

    /** The rescan requests. */
    val events: Flow<DeviceEvent> = deviceStore.events

    fun reset() {
        statusCode = null
    }

    fun updateScan(active: Boolean) {
        scanning.value = active
    }
}

/** Hands each scan state (kind 0) or request (kind 1) to the page's registration slot. */
class TutorialsHandler(
    val scope: CoroutineScope,
    val listener: RegistrationHolder,
    val unused: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        synchronized(listener.lock) { listener.registration = value }
        return Unit
    }
}
