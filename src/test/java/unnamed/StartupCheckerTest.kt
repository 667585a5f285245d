package unnamed

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.AppBackend

/** The startup chain's upgrade rule against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class StartupCheckerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val backend = AppBackend()

    @Before
    fun freshBoot() {
        // Other tests' home screens leave the first boot marked done in the process-wide store.
        PreferenceStore.instance.prefs.edit().remove("first_boot").commit()
    }

    private fun offerUpgrade(type: Int) {
        val data = tmp.newFile("data.json")
        data.writeText("""{"upgrade":{"title":"9.0.0","version":"9.0.0","versionCode":999999,"type":$type,"description":"new","appId":"cast-upgrade"}}""")
        backend.serve(data)
    }

    private fun firstBootCleared(): Boolean {
        val prefs = PreferenceStore.instance.prefs
        return prefs.contains("first_boot") && !prefs.getBoolean("first_boot", true)
    }

    /** Starts the chain on a new activity, as the home screen does, and runs it until [done]. */
    private fun runStartup(done: () -> Boolean) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        StartupChecker(activity, StartupHelper(activity)).run()
        Idle.until("the startup chain") { done() }
    }

    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun aForcedUpgradeAsksOnFirstBootAndCantBeDismissed() {
        offerUpgrade(3)
        runStartup { firstBootCleared() }
        val dialog = shownDialog()
        assertNotNull(dialog)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun aSuggestedUpgradeAsksOnlyAfterTheFirstBoot() {
        offerUpgrade(1)
        runStartup { firstBootCleared() }
        assertNull(shownDialog())

        runStartup { shownDialog() != null }
        assertTrue(shadowOf(shownDialog()).isCancelable)
    }
}
