package unnamed

import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.data.model.AppDownloadAM
import kotlinx.coroutines.CoroutineScope

/** Fetches the apps of one home list (HOT, LIVE, ...); a non-success answer throws ApiException. */
class AppListRequest(private val category: String) : suspend (CoroutineScope) -> ApiResult<List<AppDownloadAM>> {
    override suspend fun invoke(scope: CoroutineScope): ApiResult<List<AppDownloadAM>> =
        ApiClient.service().getApps(category).checkOrThrow()
}
