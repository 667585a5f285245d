package unnamed

import androidx.lifecycle.Observer
import kotlinx.coroutines.channels.Channel

/**
 * The app's background event hub: events carries requests to whoever collects it (DispatcherTag
 * asks for a dispatch), listeners are told each new value.
 */
object CoroutineOwner {
    @JvmField
    val events = Channel<Any>(Channel.UNLIMITED)

    @JvmField
    val listeners = ArrayList<Observer<Int>>()

    /** Asks the collectors of events to refresh. */
    @JvmStatic
    fun refresh() {
        events.trySend(DispatcherTag)
    }
}

/** The event that asks for a dispatch. */
object DispatcherTag
