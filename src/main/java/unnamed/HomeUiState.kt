package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import kotlinx.coroutines.flow.StateFlow

/** What the home screen needs before it keeps a cloud session: the network up and scan-to-cast on. */
data class HomeUiState(val online: Boolean, val loggedIn: Boolean)

/** An entry that a newer one with the same id replaces. */
interface DeviceMetadata {
    val id: String
}

/** One cloud cast session as the home screen sees it: its id and whether it still runs. */
data class CastSessionRecord(val sessionId: String, val active: Boolean)

/** The sessions the view model holds, newest first; a session that has expired is not active. */
class SessionDatabase(private val sessionState: StateFlow<ScanCastState>) {
    fun sessions(): List<CastSessionRecord> {
        val session: CastSessionAM = sessionState.value.session ?: return emptyList()
        return listOf(CastSessionRecord(session.sessionId, !CastSessionSync.isExpiringSoon(session.expiresAt)))
    }
}

/** Reads the cast sessions. */
interface SessionDao {
    fun latest(): CastSessionRecord?
}

class SessionDaoImpl(@JvmField val database: SessionDatabase) : SessionDao {
    override fun latest(): CastSessionRecord? = database.sessions().firstOrNull()
}

/** Where the view model keeps its cast sessions. */
class CastSessionRepository(val sessionDao: SessionDao)
