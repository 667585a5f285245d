package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.SessionPollAM
import kotlinx.coroutines.coroutineScope

/** The cast-session calls of the inbox sync (CastSessionSync). */
object CastSessionApi {

    /** One page of the session's state and waiting files: pollSession, or fetchSessionPoll. */
    suspend fun poll(session: CastSessionAM, usePolling: Boolean): SessionPollAM = coroutineScope {
        SessionPollFetchLambda(session, if (usePolling) 1 else 0).invoke(this)
    }

    /** Tells the backend the file arrived, so it is not offered again. */
    suspend fun acknowledge(session: CastSessionAM, fileId: String) {
        CastApiProvider.api().acknowledge(session.sessionId, fileId, session.deviceToken).checkOrThrow()
    }
}
