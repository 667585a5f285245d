/*
 * Stand-in for the app's hot-update module (com.sydavex.cast.hot), which isn't in the tree: it has
 * no module to bind or update, so both calls do nothing.
 */
package com.sydavex.cast.hot

import android.app.Activity

object HotModuleManager {
    @JvmStatic
    fun bindActivity(activity: Activity) {
    }

    @JvmStatic
    fun checkAndUpdateAsync(activity: Activity) {
    }
}
