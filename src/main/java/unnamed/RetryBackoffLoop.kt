/*
 * Retries device discovery for a TutorialsViewModel after waits of 0.4, 1.2, 2.5 and 5 seconds, so
 * there are at most four rescans. A status code of -1 ends the loop at once. Unless once is set,
 * an already active first device stops it with scanning off. Otherwise the loop resets, emits
 * rescan, turns scanning on and checks again after 500 ms.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class RetryBackoffLoop(private val host: TutorialsViewModel, private val once: Boolean) {
    // After each backoff, re-triggers discovery until the first entry reports itself active
    suspend fun run(scope: CoroutineScope): Unit {
        val store = host.deviceStore
        val backoffs = longArrayOf(400L, 1200L, 2500L, 5000L)

        val length = backoffs.size
        var index = 0
        while (index < length) {
            val backoff = backoffs[index]
            delay(backoff)

            val code = host.statusCode
            if (code != null && code == -1) {
                return
            }
            if (!once) {
                val first = ((store.state as StateView).source.currentValue() as List<*>).firstOrNull() as DeviceEntry?
                if (first != null && first.active) {
                    host.reset()
                    host.updateScan(false)
                    return
                }
            }
            host.reset()
            (store.events as EventFlow).emit(DeviceEvent.rescan)
            host.updateScan(true)
            delay(500L)

            // A device that is active after the rescan ends the loop with scanning still on.
            val latest = ((store.state as StateView).source.currentValue() as List<*>).firstOrNull() as DeviceEntry?
            if (latest != null && latest.active) {
                return
            }
            index++
        }
    }
}
