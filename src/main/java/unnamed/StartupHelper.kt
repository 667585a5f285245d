package unnamed

import androidx.fragment.app.FragmentActivity

/** The startup steps of the home screen, in order: the upgrade check, then the location permission. */
class StartupHelper(private val activity: FragmentActivity) {
    fun steps(): List<SuspendingHandler> = listOf(UpgradeChecker(), LocationPermissionStep())
}
