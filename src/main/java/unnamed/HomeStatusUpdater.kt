/*
 * Receives values emitted by HomeActivity view-model flows and shows each one in the activity's
 * status bar, either as a Wi-Fi state or as a device label. After each value it notifies the view
 * model, so onStatusUpdated follows every emission.
 */
package unnamed

import com.sydavex.cast.data.model.NetworkUiState
import com.sydavex.cast.ui.home.HomeActivity

import kotlinx.coroutines.CoroutineScope

internal class HomeStatusUpdater(
    private val viewModel: CoroutineScope,
    private val activity: HomeActivity,
    val kind: Int
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        // Kind 0 expects a NetworkUiState and every other kind expects a String. A value of the
        // wrong type throws ClassCastException at the cast and is not caught.
        when (kind) {
            0 -> {
                val status: NetworkUiState = value as NetworkUiState
                showNetworkState(status)
            }

            else -> {
                val dn: String = value as String
                showDeviceName(dn)
            }
        }
    }

    private fun showNetworkState(status: NetworkUiState) {
        try {
            activity.binding.statusBar.setWifiState(status.type, status.title)
        } catch (e: Throwable) {
            // UI update failures are ignored.
        }

        // This call sits outside the try block, so the view model is notified even when the status
        // bar update throws.
        activity.viewModel.onStatusUpdated()
    }

    private fun showDeviceName(dn: String) {
        try {
            activity.binding.statusBar.apply {
                // string resource for the device label
                device.text = context.getString(2131755149, dn)
            }
        } catch (e: Throwable) {
            // UI update failures are ignored.
        }
        // This call also runs after a failed label update.
        activity.viewModel.onStatusUpdated()
    }
}
