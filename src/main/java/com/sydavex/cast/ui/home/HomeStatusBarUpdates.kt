package com.sydavex.cast.ui.home

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.NetworkInfoDialogFragment
import unnamed.runUpdater

/**
 * Sets the bar up and, on the home screen, lets the Wi-Fi item open the network info dialog and
 * starts the home collectors for the screen's lifetime: the tab list, the network and device name,
 * the cast code and the received files.
 */
fun HomeStatusBar.startUpdates() {
    setup()
    val activity = context as? HomeActivity ?: return
    wifi.setOnClickListener {
        NetworkInfoDialogFragment().show(activity.supportFragmentManager, "NetworkInfoDialog")
    }
    activity.lifecycleScope.launch {
        activity.runUpdater(4, this)
    }
}
