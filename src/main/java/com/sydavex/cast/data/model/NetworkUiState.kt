package com.sydavex.cast.data.model

/** What the status bar shows for the network: its type (the Wi-Fi icon state) and its name. */
data class NetworkUiState(
    val type: Int,
    val title: String
)
