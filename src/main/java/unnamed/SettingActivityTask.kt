/*
 * Mode 0 collects the view model's uiState with a lambda bound to the activity; any other mode
 * updates the QR controller.
 */
package unnamed

import com.sydavex.cast.ui.setting.SettingActivity

class SettingActivityTask(private val mode: Int, private val activity: SettingActivity) {

    suspend fun run(): Any? {
        if (mode == 0) {
            collectFlow(activity.viewModel.uiState, CastUiSuspendLambda(7, null, activity))
        } else {
            activity.qrController.update()
        }
        return Unit
    }
}
