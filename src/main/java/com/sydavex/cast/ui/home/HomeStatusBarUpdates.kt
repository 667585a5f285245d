package com.sydavex.cast.ui.home

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.ui.setting.SettingActivity
import kotlinx.coroutines.launch
import unnamed.DetectDialog
import unnamed.NetworkInfoDialogFragment
import unnamed.runUpdater

/**
 * Sets the bar up and, on the home screen, lets the Wi-Fi item open the network info dialog, the
 * detect button the detect dialog and the settings icon the settings screen, and starts the home
 * collectors for the screen's lifetime: the tab list, the network and device name, the cast code
 * and the received files.
 */
fun HomeStatusBar.startUpdates() {
    setup()
    val activity = context as? HomeActivity ?: return
    wifi.setOnClickListener {
        NetworkInfoDialogFragment().show(activity.supportFragmentManager, "NetworkInfoDialog")
    }
    btnDetect.setOnClickListener {
        DetectDialog().show(activity.supportFragmentManager, "DetectDialog")
    }
    setting.setOnClickListener {
        activity.markLaunchingActivity()
        activity.startActivity(Intent(activity, SettingActivity::class.java))
    }
    activity.lifecycleScope.launch {
        activity.runUpdater(4, this)
    }
}
