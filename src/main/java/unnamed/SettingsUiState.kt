package unnamed

import com.sydavex.cast.data.model.SettingTab
import com.sydavex.cast.data.model.UpgradeAM

/** State of the settings grid: its tiles, the last upgrade answer and the check flags. */
data class SettingsUiState(
    val tabs: List<SettingTab>,
    val upgrade: UpgradeAM?,
    val busy: Boolean,
    val checked: Boolean,
    val message: String?
)
