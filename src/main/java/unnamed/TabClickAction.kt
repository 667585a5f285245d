package unnamed

import com.sydavex.cast.data.model.SettingTab

/** What a click on a settings tile does with its tab. */
typealias TabClickAction = (SettingTab) -> Unit
