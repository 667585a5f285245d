/*
 * A chain step that handles update checks, then passes control on. Above KitKat it first waits 500
 * ms on the default dispatcher. Next it starts the hot-module check, ignoring any error. Then it
 * fetches upgrade info and may show a dialog. Finally it calls `chain.proceed()` whether or not an
 * upgrade was found.
 */
package unnamed

import android.os.Build
import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.data.model.UpgradeAM
import com.sydavex.cast.hot.HotModuleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UpgradeChecker : SuspendingHandler() {
    override suspend fun handle(chain: MultiTypeHolder): Any {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            withContext(Dispatchers.Default) { delay(500L) }
        }
        try {
            HotModuleManager.bindActivity(chain.activity)
            HotModuleManager.checkAndUpdateAsync(chain.activity)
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
            // "first_boot" is false, and a missing key counts as true. Any other upgrade shows
            // nothing.
            if (!upgrade.isForce()) {
                if (upgrade.isSuggest()) {
                    if (!PreferenceStore.current.prefs.getBoolean("first_boot", true)) {
                        ToastUtils.showUpgradeDialog(chain.activity, upgrade)
                    }
                }
            } else {
                ToastUtils.showUpgradeDialog(chain.activity, upgrade)
            }
        }
        chain.proceed()
        return Unit
    }

    suspend fun fetchUpgrade(): UpgradeAM? {
        try {
            // The request runs on the IO dispatcher. Any thrown error, a null body, or hasUpdate
            // false all give null.
            val result = withContext(Dispatchers.IO) { ApiClient.service().fetch().checkOrThrow() }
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
