/*
 * Runs one app download for a HotFragment row. The download block runs on Dispatchers.IO. On
 * success the row shows 100, a success toast appears and the APK at the returned path is
 * installed. Any Throwable, cancellation included, shows the failure toast instead. Either way,
 * finally reports the end to the adapter and clears the row's progress.
 */
package unnamed

import com.sydavex.cast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.ui.home.fragment.HotFragment
import java.io.File

// 更新列表项的下载进度
internal suspend fun updateDownloadProgress(fragment: HotFragment, app: AppDownloadAM, progress: Int) {
    fragment.setItemProgress(app.id, progress)
}

internal suspend fun downloadApp(fragment: HotFragment, app: AppDownloadAM) {
    val adapter = fragment.adapter
    try {
        // The IO result is cast to File; any other result throws ClassCastException, which the
        // catch treats as a failed download.
        val result = withContext(Dispatchers.IO, CastUiSuspendLambda(2, fragment, app)) as File
        fragment.setItemProgress(app.id, 100)
        ToastUtils.show(fragment.requireContext(), fragment.getString(R.string.push_file_install_success))
        AppGlobals.installApk(fragment.requireContext(), result.absolutePath)
    } catch (e: Throwable) {
        ToastUtils.show(fragment.requireContext(), fragment.getString(R.string.push_file_download_fail))
    } finally {
        adapter.value.onDownloadFinished(app.id)
        fragment.setItemProgress(app.id, null)
    }
}

/** A HOT page's app download as a coroutine body (see downloadApp). */
class AppDownloadCoroutine(
    private val fragment: HotFragment,
    private val app: AppDownloadAM,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadApp(fragment, app)
}
