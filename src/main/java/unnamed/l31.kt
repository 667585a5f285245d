package unnamed

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.sydavex.cast.ui.home.HomeActivity
import com.sydavex.cast.ui.home.fragment.ScanCastFragment
import kotlinx.coroutines.CoroutineScope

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
                val deviceState = fragment.viewModel.value.state
                // Throws ClassCastException if the fragment is hosted by any activity other than
                // HomeActivity.
                val overlayVisibleState = (fragment.requireActivity() as HomeActivity).overlayVisibleFlow
                val combined = ky.a(vz(deviceState, overlayVisibleState, ActiveSessionLambda(null)))
                collectFlow(combined, CastStateSuspendLambda(fragment, null, 9))
            }
            1 -> {
                val scanStart = fragment.m()
                // Mode 0 combines device state with overlay visibility and runs under RESUMED.
                scanStart.repeatOnLifecycle(Lifecycle.State.RESUMED, ScanCastCollector(fragment, 0))
            }
            2 -> {
                val deviceState = fragment.viewModel.value.state
                collectFlow(deviceState, CastUiSuspendLambda(fragment, null, 6))
            }
            else -> {
                // Mode 2 collects device state alone under STARTED.
                val startScanStart = fragment.m()
                startScanStart.repeatOnLifecycle(Lifecycle.State.STARTED, ScanCastCollector(fragment, 2))
            }
        }
    }
}
