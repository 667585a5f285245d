/*
 * Ties flow collection to the fragment's view lifecycle. Mode 1 reruns a mode 0 collector each
 * time the view reaches RESUMED, and mode 3 reruns a mode 2 collector at STARTED.
 * repeatOnLifecycle cancels each run when that state is left.
 */
package unnamed

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.sydavex.cast.ui.home.HomeActivity
import com.sydavex.cast.ui.home.fragment.ScanCastFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Modes 1 and 3 start a mode 0 or mode 2 collector through repeatOnLifecycle; modes 0
 * and 2 collect flows.
 */
class ScanCastCollector(
    private val fragment: ScanCastFragment,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val deviceState = fragment.viewModel.state
                // The cast throws ClassCastException if the fragment is hosted by any activity
                // other than HomeActivity.
                val overlayVisibleState = (fragment.requireActivity() as HomeActivity).overlayVisibleFlow
                // distinctUntilChanged drops repeated combined values, so an unchanged result does
                // not reach the handler twice.
                val combined = combine(deviceState, overlayVisibleState, ActiveSessionLambda()).distinctUntilChanged()
                collectFlow(combined, CastStateSuspendLambda(fragment, null, 9))
            }
            1 -> {
                val scanStart = fragment.viewLifecycleOwner
                scanStart.repeatOnLifecycle(Lifecycle.State.RESUMED, ScanCastCollector(fragment, 0))
            }
            2 -> {
                val deviceState = fragment.viewModel.state
                collectFlow(deviceState, CastUiSuspendLambda(6, null, fragment))
            }
            else -> {
                val startScanStart = fragment.viewLifecycleOwner
                startScanStart.repeatOnLifecycle(Lifecycle.State.STARTED, ScanCastCollector(fragment, 2))
            }
        }
    }
}
