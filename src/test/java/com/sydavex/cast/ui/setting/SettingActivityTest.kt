package com.sydavex.cast.ui.setting

import android.app.ActivityManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.VerticalGridView
import com.fenvinia.video.VideoActivity
import com.sydavex.cast.R
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.sdk.XileCastService
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.backend.AppBackend
import unnamed.AppPreferences
import unnamed.CacheRepository
import unnamed.DeviceNameFragment
import unnamed.Idle
import unnamed.PreferenceStore
import unnamed.SetDeviceNameDialog
import unnamed.TutorialDialog
import unnamed.UserAgreementDialogFragment
import unnamed.VideoCodeDialog

/** The settings grid as the app builds it and what each tile does: dialogs, screens, checks and restarts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SettingActivityTest {
    @get:Rule
    val backend = AppBackend()

    private fun row(grid: VerticalGridView, index: Int): View {
        grid.scrollToPosition(index)
        Idle.until("row $index laid out") { grid.findViewHolderForAdapterPosition(index) != null }
        return grid.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun tile(activity: SettingActivity, action: SettingAction): View = row(
        activity.findViewById(R.id.setting_grid)!!,
        activity.viewModel.uiState.value.tabs.indexOfFirst { it.action == action },
    )

    private fun tip(activity: SettingActivity, action: SettingAction): String =
        tile(activity, action).findViewById<TextView>(R.id.setting_tab_tip)!!.text.toString()

    private fun dialog(activity: SettingActivity, tag: String): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(tag)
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

    @Test
    fun aDeviceNamePickedOrTypedIsSavedAndShownOnItsTile() {
        val before = CacheRepository.deviceName.value
        try {
            val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            tile(activity, SettingAction.DEVICE_NAME).performClick()
            val names = dialog(activity, "SetDeviceNameDialog") as SetDeviceNameDialog
            row(names.binding.grid, 1).performClick()
            val livingRoom = activity.getString(R.string.device_name_living_room)
            assertEquals(livingRoom, AppPreferences.getInstance().prefs.getString(AppPreferences.KEY_DEVICE_NAME, null))
            assertNull(dialog(activity, "SetDeviceNameDialog"))
            Idle.until("the tile shows the name") { tip(activity, SettingAction.DEVICE_NAME) == livingRoom }

            // The last item opens the editor: ten characters at most, the keyboard's Done saves.
            tile(activity, SettingAction.DEVICE_NAME).performClick()
            row((dialog(activity, "SetDeviceNameDialog") as SetDeviceNameDialog).binding.grid, 5).performClick()
            val input = (dialog(activity, "CustomDeviceNameDialog") as DeviceNameFragment).binding.c as EditText
            input.setText("Living Room TV")
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertNull(dialog(activity, "CustomDeviceNameDialog"))
            assertNull(dialog(activity, "SetDeviceNameDialog"))
            assertEquals("Living Roo", AppPreferences.getInstance().prefs.getString(AppPreferences.KEY_DEVICE_NAME, null))
            Idle.until("the tile shows the typed name") { tip(activity, SettingAction.DEVICE_NAME) == "Living Roo" }
        } finally {
            CacheRepository.deviceName.value = before
        }
    }

    @Test
    fun theDecoderChosenIsSavedShownOnItsTileAndPlayedWith() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tile(activity, SettingAction.VIDEO_CODE).performClick()
        row((dialog(activity, "SetVideoCodeDialog") as VideoCodeDialog).binding.grid, 2).performClick()
        assertNull(dialog(activity, "SetVideoCodeDialog"))
        assertEquals(2, PreferenceStore.instance.playerMode)
        val builtIn = activity.getString(R.string.video_player_builtin)
        Idle.until("the tile shows the decoder") { tip(activity, SettingAction.VIDEO_CODE) == builtIn }

        // The player starts on the built-in decoder (player 3).
        val url = "http://127.0.0.1:8099/clip.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(100_000, 0))
        val video = Intent(activity, VideoActivity::class.java).putExtra("param_metadata_url", url)
        assertEquals(3, Robolectric.buildActivity(VideoActivity::class.java, video).setup().get().player.player)
    }

    @Test
    fun theDeviceInfoTileOpensAScreenOfThisDevicesFacts() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(activity.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 3L shl 30 })
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_097_152, 524_288, 524_288)

        tile(activity, SettingAction.DEVICE_INFO).performClick()
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        fun text(id: Int) = info.findViewById<TextView>(id)!!.text.toString()
        assertEquals(Build.VERSION.RELEASE, text(R.id.info_android_version))
        assertTrue(text(R.id.info_app_version).startsWith("V2.1.7 "))
        assertEquals("3.00 GB", text(R.id.info_memory))
        assertEquals("已使用6.00 GB / 8.00 GB", text(R.id.info_storage))
    }

    @Test
    fun theTutorialUpdateAndRestartTilesDoTheirJobs() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tile(activity, SettingAction.TUTORIAL).performClick()
        assertTrue(dialog(activity, "MiniProgramTutorialDialog") is TutorialDialog)

        tile(activity, SettingAction.RESTART).performClick()
        Idle.until("the service restarted") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.setting_service_restarted) }
        val restart = shadowOf(activity).nextStartedService
        assertEquals(XileCastService::class.java.name, restart.component?.className)
        assertEquals(2, restart.getIntExtra("cmd", 0))

        // The backend offers 2.1.8: the tile marks it; a click checks again, the next shows the upgrade.
        val state = { activity.viewModel.uiState.value }
        Idle.until("the update marked") { state().tabs.first { it.action == SettingAction.UPDATE }.showIndicator }
        tile(activity, SettingAction.UPDATE).performClick()
        Idle.until("checked again") { state().busy && !activity.viewModel.refreshGuard.get() }
        tile(activity, SettingAction.UPDATE).performClick()
        val upgrade = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(upgrade.isShowing)
        assertEquals("发现新版本 2.1.8", shadowOf(upgrade).title.toString())
    }
}
