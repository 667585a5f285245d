package unnamed

import android.content.Intent
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.sdk.XileCastService
import com.sydavex.cast.ui.setting.SettingActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background jobs of the settings screen: kind 0 clears the app's caches, kind 1 restarts the cast
 * engines. Each ends by hiding the tile's progress and letting the tile be clicked again.
 */
class SettingsLambda(
    private val activity: SettingActivity,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            // The system cache folders and the app's own file caches (CacheManager: files/cache).
            val caches = listOfNotNull(activity.cacheDir, activity.externalCacheDir, File(activity.filesDir, "cache"))
            for (dir in caches) {
                dir.listFiles()?.forEach { AppUtils.deleteRecursively(it.absolutePath) }
            }
            withContext(Dispatchers.Main) {
                activity.viewModel.setLoading(
                    SettingAction.CLEAR_CACHE, false, activity.getString(R.string.setting_clear_cache_tip)
                )
                activity.dataLoaded = false
                ToastUtils.show(activity, R.string.setting_cache_cleared)
            }
        } else {
            // Command 2 of the cast service restarts its render engines.
            activity.startService(Intent(activity, XileCastService::class.java).putExtra("cmd", 2))
            withContext(Dispatchers.Main) {
                activity.viewModel.setLoading(
                    SettingAction.RESTART, false, activity.getString(R.string.setting_restart_tip)
                )
                activity.focusRequested = false
                ToastUtils.show(activity, R.string.setting_service_restarted)
            }
        }
    }
}
