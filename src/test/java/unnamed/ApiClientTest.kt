package unnamed

import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AppBackend

/** The app's own backend client against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @get:Rule
    val app = AppBackend()
    private val backend get() = app.server

    private fun pointAt(base: String, fallback: String) {
        System.setProperty(AppUrls.BASE_URL, base)
        System.setProperty(AppUrls.FALLBACK_URL, fallback)
    }

    private fun deadUrl(): String = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }

    @Test
    fun homeTabsComeFromTheStandIn() {
        pointAt(backend.baseUrl(), backend.baseUrl())
        val tabs = runBlocking { ApiClient.service().getHomeTabs() }.checkOrThrow().data!!
        assertEquals("scan", tabs.defaultTab)
        assertEquals(listOf("scan", "file", "hot", "live", "vod", "apple", "cast", "player"), tabs.items!!.map { it.key })
        assertEquals("/downloads/apps/player.apk", tabs.items!!.last().downloadUrl)
        assertEquals("热门投屏", tabs.labels!!["HOT"])
    }

    @Test
    fun aDeadBaseHostIsRetriedOnceOnTheFallbackHost() {
        pointAt(deadUrl(), backend.baseUrl())
        val tabs = runBlocking { ApiClient.service().getHomeTabs() }.data!!
        assertEquals(8, tabs.items!!.size)
    }

    @Test
    fun withTheServerDownTheCallFailsWithTheConnectError() {
        backend.close()
        pointAt(backend.baseUrl(), deadUrl())
        try {
            runBlocking { ApiClient.service().getHomeTabs() }
            fail("a call to a stopped server returned")
        } catch (e: IOException) {
            // The fallback's error is thrown, carrying the base host's.
            assertEquals(1, e.suppressed.size)
            assertTrue(e.suppressed[0] is IOException)
        }
    }
}
