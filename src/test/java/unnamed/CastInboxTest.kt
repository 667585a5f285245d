package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.gson.JsonParser
import com.sydavex.cast.App
import com.sydavex.cast.data.CastRemoteWatcher.ReceiveResult
import com.sydavex.cast.data.model.CastSessionAM
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AppBackend
import standin.backend.BackendServer

/** The cloud scan-to-cast inbox against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class CastInboxTest {
    @get:Rule
    val backend = AppBackend()

    private fun newSession(): CastSessionAM {
        CastSessionSync.pendingFiles.clear()
        return runBlocking { ApiClient.service().createSession("tv").checkOrThrow().data!! }
    }

    /** What a phone that scanned the session's QR code does to send a file. */
    private fun phoneSends(session: CastSessionAM, name: String, text: String) {
        val url = (backend.server.baseUrl() + "api/v1/cast/sessions/${session.sessionId}/files").toHttpUrl()
            .newBuilder().addQueryParameter("name", name).build()
        val phone = Request.Builder().url(url).post(text.toRequestBody()).build()
        OkHttpClient().newCall(phone).execute().use { assertEquals(true, it.isSuccessful) }
    }

    private fun enableFeature() {
        App.instance.getSharedPreferences("xile_cast_remote_session", 0).edit()
            .putBoolean("feature_enabled", true).commit()
    }

    @Test
    fun aFileSentByThePhoneIsDownloadedAcknowledgedAndQueued() {
        val session = newSession()
        phoneSends(session, "note.txt", "hello tv")

        runBlocking { CastSessionSync.pollAndDownload(Ref.BooleanRef(), session) {} }

        assertEquals(1, backend.server.acknowledged(session.sessionId).size)
        val queued = CastSessionSync.pendingFiles.single()
        assertEquals("note.txt", queued.name)
        assertEquals("hello tv", File(queued.path).readText())
        assertEquals("note.txt", File(queued.path).name)
    }

    @Test
    fun aFailedDownloadLeavesTheOthersToArriveAndStaysUnacknowledged() {
        val session = newSession()
        // A name too long for the file system fails the download of that file alone
        phoneSends(session, "x".repeat(300) + ".txt", "lost")
        phoneSends(session, "kept.txt", "kept")

        assertThrows(IOException::class.java) {
            runBlocking { CastSessionSync.pollAndDownload(Ref.BooleanRef(), session) {} }
        }

        assertEquals(1, backend.server.acknowledged(session.sessionId).size)
        assertEquals(listOf("kept.txt"), CastSessionSync.pendingFiles.map { it.name })
    }

    @Test
    fun aFullPageOfFilesIsFollowedByTheNextPage() {
        val session = newSession()
        repeat(21) { phoneSends(session, "f$it.txt", "$it") }

        runBlocking { CastSessionSync.pollAndDownload(Ref.BooleanRef(), session) {} }

        assertEquals(21, backend.server.acknowledged(session.sessionId).size)
        assertEquals(21, CastSessionSync.pendingFiles.size)
    }

    @Test
    fun theWatcherTakesFilesOverTheEventStream() {
        enableFeature()
        val session = newSession()
        val watcher = CoroutineScope(Dispatchers.IO).launch { CastSessionSync.watchSession(session) {} }
        try {
            phoneSends(session, "pushed.txt", "pushed")
            Idle.until("the pushed file") { CastSessionSync.pendingFiles.any { it.name == "pushed.txt" } }
        } finally {
            // The stream's end lets the cancelled watcher return
            backend.server.close()
            runBlocking { watcher.cancelAndJoin() }
        }
    }

    @Test
    fun theWatcherStopsWhenTheBackendTurnsTheFeatureOff() {
        enableFeature()
        val data = JsonParser.parseString(File(BackendServer.DEFAULT_DATA).readText()).asJsonObject
        data["cast"].asJsonObject.addProperty("enabled", false)
        backend.serve(File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) })
        val session = CastSessionAM("any", "", "", "", "", "", "t", "", true)
        val result = runBlocking { withTimeout(10_000) { CastSessionSync.watchSession(session) {} } }
        assertEquals(ReceiveResult.FEATURE_DISABLED, result)
    }

    @Test
    fun aSessionTheServerForgotOrAnExpiredOneIsReplacedByANewOne() {
        enableFeature()
        val store = ViewModelStore()
        try {
            val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(App.instance))
                .get(CastRemoteViewModel::class.java)
            val forgotten = CastSessionAM("gone", "", "", "", "", "", "t", "", true)
            vm.sessionState.value = ScanCastState(session = forgotten)

            runBlocking { withTimeout(10_000) { vm.receiveRemote(forgotten) } }

            Idle.until("a session for the forgotten one") { vm.sessionState.value.session.let { it != null && it != forgotten } }
            val expired = CastSessionAM("old", "", "", "", "", "", "t", "2020-01-01T00:00:00Z")
            vm.sessionState.value = ScanCastState(session = expired)

            vm.refreshSession()

            Idle.until("a new session") { vm.sessionState.value.session?.sessionId.let { it != null && it != "old" } }
            val fresh = vm.sessionState.value.session
            assertNotNull(fresh)
            assertNotEquals("old", fresh!!.sessionId)
            assertEquals(false, CastSessionSync.isExpiringSoon(fresh.expiresAt))
            // Once the model is cleared, the stream's end lets its watcher return and free the inbox
            store.clear()
            backend.server.close()
            Idle.until("the inbox free") { !CastSessionSync.lock.mutex.isLocked }
        } finally {
            store.clear()
        }
    }
}
