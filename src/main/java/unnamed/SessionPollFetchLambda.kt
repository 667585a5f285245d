package unnamed

import com.sydavex.cast.data.CastSessionEvents
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.SessionPollAM
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

/**
 * Suspend fetch lambda calling the polling API. For kind 1 a 404 answered with a JSON error body
 * means the session is gone and is reported as [CastSessionEvents.Rejected].
 */
class SessionPollFetchLambda(private val session: CastSessionAM, private val kind: Int) :
    suspend (CoroutineScope) -> SessionPollAM {
    /**
     * Kind 0 uses a different endpoint and has no catch, so its HTTP errors propagate as thrown.
     */
    override suspend fun invoke(scope: CoroutineScope): SessionPollAM = if (kind == 0) {
        val dto = ApiClient.service().fetchSessionPoll(session.sessionId, session.deviceToken).checkOrThrow().data
        // Null data gives an empty SessionPollAM, so callers never receive null.
        dto ?: SessionPollAM()
    } else try {
        val dto = ApiClient.service().pollSession(session.sessionId, session.deviceToken).checkOrThrow().data
        dto ?: SessionPollAM()
    } catch (e: HttpException) {
        // Only a 404 with a JSON error body maps to Rejected; other 404s and other codes are
        // rethrown unchanged.
        if (e.code() == 404 && e.response()?.errorBody()?.contentType()?.subtype == "json") {
            throw CastSessionEvents.Rejected(404, "session_missing")
        }
        throw e
    }
}
