package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/**
 * Starts sharing while there are subscribers. Once the count drops to zero sharing stops
 * immediately; the replay cache is only reset after an unbounded wait.
 */
val sessionSharingCommand: suspend FlowCollector<SharingCommand>.(Int) -> Unit = { count ->
    if (count > 0) {
        emit(SharingCommand.START)
    } else {
        // Yields once before stopping.
        delay(0L)
        emit(SharingCommand.STOP)
        // With Long.MAX_VALUE the reset is effectively never reached, so the replay cache keeps
        // its last value.
        delay(Long.MAX_VALUE)
        emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
