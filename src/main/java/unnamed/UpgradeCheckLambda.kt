/*
 * Runs one of two jobs for SettingsViewModel. Kind 0 passes the app event flow to collectFlow
 * together with the device-name relabelling body of CastUiSuspendLambda. Any other kind checks for
 * an upgrade on the IO dispatcher, lights the update tab's indicator the first time an update
 * appears, and stores the result and message in the settings state. It toasts only while the model
 * is busy, and it resets busy and the refresh guard however the check ends.
 */
package unnamed

import android.app.Application
import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.data.model.UpgradeAM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpgradeCheckLambda(private val kind: Int, private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    /** The form the view model builds it in: the model, no continuation, then the kind. */
    constructor(viewModel: SettingsViewModel, continuation: Any?, kind: Int) : this(kind, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) collectFlow(AppDispatchers.events, CastUiSuspendLambda(8, null, viewModel))
        else {
            val app = viewModel.getApplication<Application>()
            val refreshGuard = viewModel.refreshGuard
            val stateRef = viewModel.settingsState

            try {
                // The task's result is cast to ApiResult; the call runs on the IO dispatcher, off
                // the caller's thread.
                val response = withContext(Dispatchers.IO) { StartupTaskLambda(2).run() } as ApiResult<UpgradeAM?>
                val upgrade = response.data
                val index = stateRef.value.tabs.indexOfFirst { it.action == SettingAction.UPDATE }
                val tab = stateRef.value.tabs[index]
                // Only a tab not yet showing the indicator is rebuilt with it, together with
                // checked=true; otherwise the tabs stay as they are and checked is false.
                if (!tab.showIndicator && upgrade?.hasUpdate() == true) {
                    val tabs = stateRef.value.tabs.mapIndexed { i, item ->
                        if (i == index) tab.copy(showIndicator = true) else item
                    }
                    stateRef.value = SettingsUiState(tabs, upgrade, viewModel.busy, true, viewModel.normalizeMessage(response.msg))
                } else {
                    stateRef.value = stateRef.value.copy(upgrade = upgrade, busy = viewModel.busy, checked = false, message = viewModel.normalizeMessage(response.msg))
                }
                // While busy, the server message is toasted only when there is no update; an
                // update is left to the dialog that kind 7 of CastUiSuspendLambda opens.
                if (viewModel.busy && upgrade?.hasUpdate() != true) {
                    ToastUtils.show(app, viewModel.normalizeMessage(response.msg))
                }
            } catch (e: Throwable) {
                // Catching Throwable includes cancellation, and a fixed failure toast appears only
                // while busy.
                if (viewModel.busy) ToastUtils.show(app, "检测升级失败")
            } finally {
                // The finally block runs on success, failure and cancellation alike.
                viewModel.busy = false
                refreshGuard.set(false)
            }
        }
    }
}
