/*
 * Holds the settings screen's tiles in one MutableStateFlow and edits single tiles by their
 * action. The initial tips come from the cached device name, the current cast option, string
 * resources and the installed version name. Construction also launches an UpgradeCheckLambda with
 * id 0 in viewModelScope. setBusy stores the busy flag and launches the id 1 variant only when
 * loadStarted flips from false to true. updateTab and setLoading each copy the list, replace the
 * matching tile and publish a new state.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sydavex.cast.App
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.data.model.SettingTab
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    application: Application,
) : AndroidViewModel(application) {
    // Its JVM setter takes another name, since setBusy below starts the upgrade check.
    @set:JvmName("setBusyFlag")
    var busy = false
    /**
     * Eight tiles are built here. updateTab and setLoading only replace entries and never add or
     * remove any, so each action keeps its index.
     */
    val stateFlow = MutableStateFlow(
        SettingsUiState(
            listOf(
                SettingTab(
                    2131755406,
                    tip = CacheRepository.deviceName.value,
                    action = SettingAction.DEVICE_NAME
                ),
                SettingTab(
                    2131755414,
                    tip = CastSessions.optionMap()?.get(CastSessions.currentKey())
                        ?: "\u793a\u4f8b\u64ad\u653e\u5668",
                    action = SettingAction.VIDEO_CODE
                ),
                SettingTab(
                    2131755410,
                    tip = getApplication<App>().getString(2131755411),
                    action = SettingAction.TUTORIAL
                ),
                SettingTab(
                    2131755404,
                    tip = getApplication<App>().getString(2131755399),
                    action = SettingAction.CLEAR_CACHE
                ),
                SettingTab(2131755407, action = SettingAction.NETWORK_CHECK),
                SettingTab(
                    2131755405,
                    action = SettingAction.DEVICE_INFO
                ),
                SettingTab(
                    2131755412,
                    tip = run {
                        val context = ContextHolder.app()
                        // Any failure reading package info, or a null versionName, becomes an
                        // empty string instead of throwing during construction.
                        val ver = runCatching {
                                val pkgName = context.packageName
                                context.packageManager
                                    .getPackageInfo(pkgName, 0).versionName
                            }.getOrNull().orEmpty()
                        // For example, 2.3.0-beta gives 2.3.0; a blank result falls back to 1.0.1.
                        val shortVer = ver.substringBefore('-')
                        if (shortVer.isBlank()) "1.0.1" else shortVer
                    },
                    action = SettingAction.UPDATE
                ),
                SettingTab(
                    2131755409,
                    tip = getApplication<App>().getString(2131755403),
                    action = SettingAction.RESTART
                )
            ),
            null,
            false,
            false,
            null
        )
    )

    init {
        viewModelScope.launch(block = UpgradeCheckLambda(this, null, 0))
    }

    // A getter: the device-name collector that init starts reads it before the fields below are set.
    val uiState: MutableStateFlow<SettingsUiState>
        get() = stateFlow
    val loadStarted = AtomicBoolean(false)

    fun setBusy(value: Boolean) {
        busy = value
        // Only the caller that flips false to true launches the check, but busy is still written
        // on every call.
        if (loadStarted.compareAndSet(false, true)) {
            viewModelScope.launch(block = UpgradeCheckLambda(this, null, 1))
        }
    }

    fun normalizeMessage(raw: String?): String {
        val text = raw?.trim().orEmpty()
        // For example, null, blank text, OK or Success all map to the same resource string; any
        // other text is returned trimmed.
        return if (text.isEmpty() || text.equals("ok", ignoreCase = true) || text.equals(
                "success",
                ignoreCase = true
            )
        ) {
            getApplication<App>().getString(2131755317)
        } else {
            text
        }
    }

    fun updateTab(action: SettingAction, enabled: Boolean, tip: String?) {
        val currentState = stateFlow
        val currentList = currentState.value.tabs
        val targetIndex = currentList.indexOfFirst { it.action == action }
        // An action with no tile leaves the state unchanged.
        if (targetIndex < 0) {
            return
        }
        val currentItem = currentState.value.tabs[targetIndex]
        val updatedList = currentState.value.tabs.toMutableList().apply {
            set(targetIndex, currentItem.copy(enabled = enabled, tip = tip ?: currentItem.tip))
        }
        // A new state copy is assigned; StateFlow compares values with equals, so a call that
        // changes nothing emits nothing.
        currentState.value = currentState.value.copy(tabs = updatedList)
    }

    /** The state under the names its other readers use. */
    val settingsState: MutableStateFlow<SettingsUiState>
        get() = stateFlow
    val settingsStateFlow: MutableStateFlow<SettingsUiState>
        get() = stateFlow
    val state: MutableStateFlow<SettingsUiState>
        get() = stateFlow

    /** Set while an upgrade check runs; the check clears it at its end, so setBusy can start another. */
    val refreshGuard: AtomicBoolean
        get() = loadStarted

    /** Shows or hides the progress on the tile of action, with message as its tip when given. */
    fun setLoading(action: SettingAction, visible: Boolean, message: String?) {
        val tabs = stateFlow.value.tabs
        val index = tabs.indexOfFirst { it.action == action }
        if (index < 0) {
            return
        }
        val updated = tabs.toMutableList()
        // As in updateTab, a null message keeps the current tip.
        updated[index] = tabs[index].copy(isLoading = visible, tip = message ?: tabs[index].tip)
        stateFlow.value = stateFlow.value.copy(tabs = updated)
    }
}
