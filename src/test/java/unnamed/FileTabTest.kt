package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sydavex.cast.ui.home.fragment.FileFragment
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The FILE page: it starts the upload server and shows its address and QR code. */
@RunWith(RobolectricTestRunner::class)
class FileTabTest {
    @After
    fun tearDown() {
        ConfigHolder.stop()
        FileCache.state.value = FileCache.State(true, null, emptyList())
    }

    @Test
    fun filePageStartsTheServerAndShowsItsAddressAndQrCode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding
        val ip = NetworkAddresses.localIp(activity)
        if (ip == null) {
            // Without a network there is no address: the page offers the retry button
            Idle.until("the empty state") { fragment.emptyShown && binding.progressBar.visibility == View.GONE }
            assertEquals(View.VISIBLE, binding.secondButton.visibility)
            return
        }
        Idle.until("the address") { binding.urlImage.visibility == View.VISIBLE }
        val port = ConfigHolder.serverPort.value
        assertTrue(port >= 8899)
        assertTrue(ConfigHolder.server!!.isAlive)
        assertEquals("http://$ip:$port/", binding.addressText.text.toString())
        assertNotNull(binding.urlImage.drawable)
        assertEquals(View.GONE, binding.emptyView.visibility)
        // The address leads a phone's browser to the upload page
        assertTrue(URL("http://127.0.0.1:$port/").readText().contains("multipart/form-data"))
    }
}
