package com.sydavex.cast.data.model

/** A tile of the settings grid. */
data class SettingTab(
    val titleRes: Int,
    val tip: String? = null,
    val action: SettingAction,
    val enabled: Boolean = true,
    val showIndicator: Boolean = false,
    val isLoading: Boolean = false,
    val label: String? = null,
    val code: String? = null
)
