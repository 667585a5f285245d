package unnamed

import android.os.Looper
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer

/** The cloud scan-to-cast inbox against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class CastInboxTest {
    private val backend = BackendServer.start(0, File(BackendServer.DEFAULT_DATA)).also {
        System.setProperty(AppUrls.BASE_URL, it.baseUrl())
        System.setProperty(AppUrls.FALLBACK_URL, it.baseUrl())
    }

    @After
    fun tearDown() {
        backend.close()
        System.clearProperty(AppUrls.BASE_URL)
        System.clearProperty(AppUrls.FALLBACK_URL)
    }

    @Test
    fun aFileSentByThePhoneIsDownloadedAcknowledgedAndQueued() {
        val session = runBlocking { ApiClient.service().createSession("tv").checkOrThrow().data!! }
        val phone = Request.Builder()
            .url(backend.baseUrl() + "api/v1/cast/sessions/${session.sessionId}/files?name=note.txt")
            .post("hello tv".toRequestBody())
            .build()
        OkHttpClient().newCall(phone).execute().use { assertEquals(true, it.isSuccessful) }
        CastSessionSync.pendingFiles.clear()

        runBlocking { CastSessionSync.pollAndDownload(Ref.BooleanRef(), session) {} }

        assertEquals(1, backend.acknowledged(session.sessionId).size)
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

            val deadline = System.currentTimeMillis() + 10_000L
            while (vm.sessionState.value.session?.sessionId.let { it == null || it == "old" } &&
                System.currentTimeMillis() < deadline
            ) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val fresh = vm.sessionState.value.session
            assertNotNull(fresh)
            assertNotEquals("old", fresh!!.sessionId)
            assertEquals(false, CastSessionSync.isExpiringSoon(fresh.expiresAt))
        } finally {
            store.clear()
        }
    }
}
