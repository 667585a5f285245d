package unnamed

import com.sydavex.cast.data.CastSessionEvents
import com.sydavex.cast.data.model.CastSessionAM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

/**
 * The session's server-sent events: one Unit per `event: sync` block. A non-2xx answer throws
 * [CastSessionEvents.Rejected] with the X-Cast-Error reason, another content type
 * "Invalid SSE response", and the end of the stream "SSE disconnected".
 */
class SessionFlowProducer(val session: CastSessionAM, val unused: Any?, val kind: Int) {

    fun asFlow(): Flow<Unit> = channelFlow {
        val url = AppUrls.baseUrl().trimEnd('/') + "/api/v1/cast/sessions/" + session.sessionId + "/events"
        val request = Request.Builder().url(url)
            .header(ApiService.DEVICE_TOKEN, session.deviceToken)
            .header("Accept", "text/event-stream")
            .build()
        val call = ApiClient.client().newCall(request)
        val watcher = launch { try { awaitCancellation() } finally { call.cancel() } }
        try {
            withContext(Dispatchers.IO) {
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        throw CastSessionEvents.Rejected(response.code, response.header("X-Cast-Error"))
                    }
                    val type = response.body?.contentType()
                    if (type == null || type.type != "text" || type.subtype != "event-stream") {
                        throw IOException("Invalid SSE response")
                    }
                    val source = response.body!!.source()
                    var event: String? = null
                    while (isActive) {
                        val line = source.readUtf8Line() ?: throw IOException("SSE disconnected")
                        if (line.isEmpty()) {
                            if (event == "sync") send(Unit)
                            event = null
                        } else if (line.startsWith("event:")) {
                            event = line.substring(6).trim()
                        }
                    }
                }
            }
        } finally {
            call.cancel()
            watcher.cancel()
        }
    }
}
