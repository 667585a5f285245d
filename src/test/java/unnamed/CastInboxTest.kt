package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.sydavex.cast.App
import com.sydavex.cast.data.model.CastSessionAM
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AppBackend

/** The cloud scan-to-cast inbox against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class CastInboxTest {
    @get:Rule
    val backend = AppBackend()

    @Test
    fun aFileSentByThePhoneIsDownloadedAcknowledgedAndQueued() {
        val session = runBlocking { ApiClient.service().createSession("tv").checkOrThrow().data!! }
        val phone = Request.Builder()
            .url(backend.server.baseUrl() + "api/v1/cast/sessions/${session.sessionId}/files?name=note.txt")
            .post("hello tv".toRequestBody())
            .build()
        OkHttpClient().newCall(phone).execute().use { assertEquals(true, it.isSuccessful) }
        CastSessionSync.pendingFiles.clear()

        runBlocking { CastSessionSync.pollAndDownload(Ref.BooleanRef(), session) {} }

        assertEquals(1, backend.server.acknowledged(session.sessionId).size)
        val queued = CastSessionSync.pendingFiles.single()
        assertEquals("note.txt", queued.name)
        assertEquals("hello tv", File(queued.path).readText())
        assertEquals("note.txt", File(queued.path).name)
    }

    @Test
    fun anExpiredSessionIsReplacedByANewOne() {
        App.instance.getSharedPreferences("xile_cast_remote_session", 0).edit()
            .putBoolean("feature_enabled", true).commit()
        val store = ViewModelStore()
        try {
            val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(App.instance))
                .get(CastRemoteViewModel::class.java)
            val expired = CastSessionAM("old", "", "", "", "", "", "t", "2020-01-01T00:00:00Z")
            vm.sessionState.value = ScanCastState(session = expired)

            vm.refreshSession()

            Idle.until("a new session") { vm.sessionState.value.session?.sessionId.let { it != null && it != "old" } }
            val fresh = vm.sessionState.value.session
            assertNotNull(fresh)
            assertNotEquals("old", fresh!!.sessionId)
            assertEquals(false, CastSessionSync.isExpiringSoon(fresh.expiresAt))
        } finally {
            store.clear()
        }
    }
}
