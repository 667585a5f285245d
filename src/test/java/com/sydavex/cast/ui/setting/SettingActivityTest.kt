package com.sydavex.cast.ui.setting

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingAction
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.backend.AppBackend
import unnamed.Idle
import unnamed.UserAgreementDialogFragment

/** The settings grid as the app builds it, its clicks, clear cache and the network check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SettingActivityTest {
    @get:Rule
    val backend = AppBackend()

    private fun tile(activity: SettingActivity, action: SettingAction): View {
        val grid = activity.findViewById<VerticalGridView>(R.id.setting_grid)!!
        val index = activity.viewModel.uiState.value.tabs.indexOfFirst { it.action == action }
        grid.scrollToPosition(index)
        Idle.until("tile $action laid out") { grid.findViewHolderForAdapterPosition(index) != null }
        return grid.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun theGridShowsEachSettingAndATileOpensItsScreen() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val grid = activity.findViewById<VerticalGridView>(R.id.setting_grid)!!
        Idle.until("the grid filled") { grid.adapter?.itemCount == 8 }
        val title = tile(activity, SettingAction.NETWORK_CHECK).findViewById<TextView>(R.id.setting_tab_title)!!
        assertEquals(activity.getString(R.string.setting_network_check), title.text.toString())

        tile(activity, SettingAction.NETWORK_CHECK).performClick()
        assertEquals(NetworkCheckActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun clearCacheEmptiesTheCacheAndFreesTheTile() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val stale = File(activity.filesDir, "cache/network/entry.txt")
        stale.parentFile!!.mkdirs()
        stale.writeBytes(ByteArray(2048))

        tile(activity, SettingAction.CLEAR_CACHE).performClick()
        val clearTab = { activity.viewModel.uiState.value.tabs.first { it.action == SettingAction.CLEAR_CACHE } }
        Idle.until("the cache cleared") { !stale.exists() && !clearTab().isLoading }
        assertEquals(activity.getString(R.string.setting_clear_cache_tip), clearTab().tip)
        assertFalse(activity.dataLoaded)
        assertEquals(activity.getString(R.string.setting_cache_cleared), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePrivacyAgreementShowsTheBackendsText() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.showAgreementDialog(2)
        val dialog = { activity.supportFragmentManager.findFragmentByTag("AgreementContentDialog-2") as UserAgreementDialogFragment? }
        Idle.until("the agreement loaded") { dialog()?.view?.findViewById<TextView>(R.id.tvjt)?.text?.isNotEmpty() == true }
        assertEquals("隐私政策\n\n本应用只在本机处理投屏内容。", dialog()!!.binding.tvjt.text.toString())
    }

    @Test
    fun theNetworkCheckTicksEachLineOnlyWithInternet() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, internet)
        val lines = intArrayOf(R.id.zimudonghua, R.id.tongyi, R.id.kouling, R.id.hehe)

        val online = Robolectric.buildActivity(NetworkCheckActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        for (id in lines) {
            assertTrue(online.findViewById<TextView>(id)!!.text.startsWith("✓"))
        }

        shadowOf(manager).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(NetworkCheckActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        for (id in lines) {
            assertTrue(offline.findViewById<TextView>(id)!!.text.startsWith("×"))
        }
    }
}
