package unnamed

import android.os.Build
import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.data.model.UpgradeAM
import com.sydavex.cast.hot.HotModuleManager
import com.sydavex.cast.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Startup step that runs the hot module check, then any upgrade prompt, then always proceeds along
 * the chain.
 */
class UpgradeChecker : SuspendingHandler() {
    override suspend fun invoke(chain: StartupChain) {
        if (Build.VERSION.SDK_INT > 19) {
            withContext(Dispatchers.Default, StartupTaskLambda(null, 10))
        }
        // Hot module failures are swallowed so that the upgrade check and the chain still run.
        try {
            HotModuleManager.bindActivity(chain.activity as HomeActivity)
            HotModuleManager.checkAndUpdateAsync(chain.activity as HomeActivity)
        } catch (e: Throwable) {
            if (3 >= LogLevel.threshold) {
                // The debug message is built but not emitted.
                val message = runCatching { "hot module check skip: ${e.message}" }
                    .getOrElse { "<log message failed: $it>" }
            }
        }
        val upgrade = fetchUpgrade()
        if (upgrade != null) {
            // A forced upgrade always shows the dialog. A suggested one shows it only once
            // first_boot is false, and a missing key counts as a first boot.
            if (!upgrade.isForce()) {
                if (upgrade.isSuggest()) {
                    if (!PreferenceStore.current.prefs.getBoolean("first_boot", true)) {
                        ToastUtils.showUpgradeDialog(chain.activity as HomeActivity, upgrade)
                    }
                }
            } else {
                ToastUtils.showUpgradeDialog(chain.activity as HomeActivity, upgrade)
            }
        }
        chain.proceed()
    }

    /**
     * Returns null when no data is returned, when there is no update, or when anything throws.
     */
    suspend fun fetchUpgrade(): UpgradeAM? {
        try {
            val result = withContext(Dispatchers.IO, StartupTaskLambda(null, 2))
            val data = (result as ApiResult<*>).data as UpgradeAM?
            if (data != null && data.hasUpdate()) {
                return data
            }
        } catch (e: Throwable) {
            // Any failure is treated as no upgrade being available.
        }
        return null
    }
}
