package unnamed

import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.api.UpdateLanBody
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.HomeTabRespAM
import com.sydavex.cast.data.model.SessionPollAM
import com.sydavex.cast.data.model.UiConfigAM
import com.sydavex.cast.data.model.UpgradeAM
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The backend's HTTP API, relative to the base URL of [ApiClient]. Cast-session calls carry the
 * session's device token in the [DEVICE_TOKEN] header; the session's event stream is
 * `GET api/v1/cast/sessions/{sessionId}/events` (text/event-stream, `event: sync`) and its QR image
 * `api/v1/cast/sessions/{sessionId}/qr.png`.
 */
interface ApiService {

    @GET("api/v1/home/tabs")
    suspend fun getHomeTabs(): ApiResult<HomeTabRespAM>

    /** The upgrade offered to this build (the build is named by [HeaderInterceptor]'s headers). */
    @GET("api/v1/app/upgrade")
    suspend fun fetch(): ApiResult<UpgradeAM>

    @GET("api/v1/ui/config")
    suspend fun getUiConfig(): ApiResult<UiConfigAM>

    @GET("api/v1/agreements/user")
    suspend fun getUserAgreement(@Query("versionAmCode") versionAmCode: Long): ApiResult<String>

    @GET("api/v1/agreements/privacy")
    suspend fun getPrivacyAgreement(@Query("versionAmCode") versionAmCode: Long): ApiResult<String>

    /** The apps of one home list (HOT, LIVE, or an OPS tab's key). */
    @GET("api/v1/apps")
    suspend fun getApps(@Query("category") category: String): ApiResult<List<AppDownloadAM>>

    @POST("api/v1/cast/sessions")
    suspend fun createSession(@Query("deviceName") deviceName: String?): ApiResult<CastSessionAM>

    /** The files waiting in the session (one page). */
    @GET("api/v1/cast/sessions/{sessionId}/files")
    suspend fun fetchSessionPoll(
        @Path("sessionId") sessionId: String,
        @Header(DEVICE_TOKEN) deviceToken: String
    ): ApiResult<SessionPollAM>

    /** The session's state: whether a phone is bound, and the files waiting (one page). */
    @GET("api/v1/cast/sessions/{sessionId}/poll")
    suspend fun pollSession(
        @Path("sessionId") sessionId: String,
        @Header(DEVICE_TOKEN) deviceToken: String
    ): ApiResult<SessionPollAM>

    @Streaming
    @GET("api/v1/cast/sessions/{sessionId}/files/{fileId}")
    suspend fun downloadTransferFile(
        @Path("sessionId") sessionId: String,
        @Path("fileId") fileId: String,
        @Header(DEVICE_TOKEN) deviceToken: String
    ): Response<ResponseBody>

    @POST("api/v1/cast/sessions/{sessionId}/files/{fileId}/ack")
    suspend fun acknowledge(
        @Path("sessionId") sessionId: String,
        @Path("fileId") fileId: String,
        @Header(DEVICE_TOKEN) deviceToken: String
    ): ApiResult<Any?>

    @PUT("api/v1/cast/sessions/{sessionId}/lan")
    suspend fun updateLan(
        @Path("sessionId") sessionId: String,
        @Header(DEVICE_TOKEN) deviceToken: String,
        @Body body: UpdateLanBody
    ): ApiResult<Any?>

    companion object {
        const val DEVICE_TOKEN = "X-Device-Token"
    }
}
