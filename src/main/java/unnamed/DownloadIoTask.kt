package unnamed

import com.sydavex.cast.data.model.AppDownloadAM
import kotlinx.coroutines.CoroutineScope

/** The download of an app's APK for a page (CastUiSuspendLambda's body of that kind); returns the File. */
class DownloadIoTask(
    private val fragment: Any?,
    private val app: AppDownloadAM,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = CastUiSuspendLambda(kind, fragment, app).invoke(scope)
}
