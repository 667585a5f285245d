package com.sydavex.cast.ui.home.fragment

import android.view.View
import com.sydavex.cast.App
import com.sydavex.cast.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.AppBackend
import unnamed.CacheRepository
import unnamed.Idle
import unnamed.PreferenceStore
import unnamed.ScanCastState

/** The SCAN page against the stand-in backend: the session's cast code and QR image are shown. */
@RunWith(RobolectricTestRunner::class)
class ScanCastPageTest {
    @get:Rule
    val backend = AppBackend()

    @After
    fun tearDown() {
        CacheRepository.sessionState.value = ScanCastState()
        // The home screen's startup chain marked the first boot done in the process-wide store.
        PreferenceStore.instance.prefs.edit().remove("first_boot").commit()
    }

    @Test
    fun theScanPageShowsTheSessionsCodeAndQrImage() {
        // Scan-to-cast is switched on by the backend's UI config (scanEnabled)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        var page: ScanCastFragment? = null
        Idle.until("the QR image") {
            page = home.supportFragmentManager.fragments.filterIsInstance<ScanCastFragment>().firstOrNull()
            page?.binding?.qrImage?.drawable != null
        }
        val binding = page!!.binding!!
        val session = page!!.viewModel.state.value.session
        assertNotNull(session)
        val code = session!!.castCode
        assertEquals(code.substring(0, 4) + "  " + code.substring(4), binding.tvCode.text.toString())
        assertEquals(View.VISIBLE, binding.qrImage.visibility)
        assertEquals(View.GONE, binding.scanButton.visibility)
        assertNotNull(binding.qrImage.drawable)
        controller.destroy()
        AppBackend.endInbox(backend.server)
    }
}
