package com.sydavex.cast.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sydavex.cast.R
import unnamed.BaseActivity
import unnamed.CacheRepository
import unnamed.ScreenShareProvider

/** How to share a phone's screen to this TV: the name to pick on the phone, and whether a share runs. */
class ScreenShareActivity : BaseActivity(R.layout.activity_screen_share) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<View>(R.id.screen_share_device) as TextView).text =
            getString(R.string.home_device_label, CacheRepository.deviceName.value)
    }

    override fun onResume() {
        super.onResume()
        (findViewById<View>(R.id.screen_share_state) as TextView).setText(
            if (ScreenShareProvider.current()) R.string.screen_share_running else R.string.screen_share_waiting
        )
    }
}
