package com.sydavex.cast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Idle.settle;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydavex.cast.R;
import com.sydavex.cast.data.model.HomeNavItem;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.ui.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AppBackend;
import unnamed.DetectDialog;
import unnamed.HomeNavFragment;
import unnamed.Idle;
import unnamed.NetworkInfoDialogFragment;

/** The home screen: its tabs offline and from the backend, D-pad paging and focus routing, the back rule, the Wi-Fi item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class HomeActivityTest {
    @Rule
    public final AppBackend backend = new AppBackend();
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @After
    public void endScreen() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
            settle(200);
        }
        AppBackend.endInbox(backend.server);
        // The home screen's startup chain marked the first boot done in the process-wide store.
        unnamed.PreferenceStore.instance.getPrefs().edit().remove("first_boot").commit();
    }

    private static void press(HomeActivity home, int keyCode) {
        // Robolectric's activity reports no focused view of its own; a device's gives the window's.
        shadowOf(home).setCurrentFocus(home.getWindow().getDecorView().findFocus());
        ViewRootImpl root = home.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle(1000);
    }

    private HomeActivity open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        HomeActivity home = controller.get();
        settle(3000);
        return home;
    }

    private static Fragment pageShown(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }

    private static List<String> keys(HomeActivity home) {
        List<String> keys = new ArrayList<>();
        for (HomeNavItem item : home.pagerAdapter.navItems) {
            keys.add(item.getKey());
        }
        return keys;
    }

    @Test
    public void offline_builtInTabs_dpadTurnsThePage_backReturnsThenLeavesOnTheSecondPress() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        HomeActivity home = open();
        assertEquals(Arrays.asList("SCAN", "FILE", "VOD", "APPLE", "CAST"), keys(home));
        assertEquals(5, home.binding.menuGrid.getAdapter().getItemCount());
        assertEquals(0, home.binding.pager.getCurrentItem());

        home.requestNavFocus();
        settle(500);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, home.binding.pager.getCurrentItem());

        press(home, KeyEvent.KEYCODE_BACK);
        assertEquals(0, home.binding.pager.getCurrentItem());
        press(home, KeyEvent.KEYCODE_BACK);
        assertEquals(home.getString(R.string.back_to_desktop_once_more), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        press(home, KeyEvent.KEYCODE_BACK);
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void online_tabsAndPagesComeFromTheBackend() {
        HomeActivity home = open();
        assertEquals(Arrays.asList("scan", "file", "hot", "live", "vod", "apple", "cast", "player"), keys(home));
        home.binding.pager.setCurrentItem(2, false);
        settle(500);
        assertTrue(pageShown(home) instanceof HotFragment);
        home.binding.pager.setCurrentItem(7, false);
        settle(500);
        assertTrue(pageShown(home) instanceof HomeNavFragment);
    }

    private static boolean focusIn(HomeActivity home, View group) {
        View focus = home.getWindow().getDecorView().findFocus();
        for (View v = focus; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) return true;
        }
        return false;
    }

    @Test
    public void dpadMovesFocusBetweenMenuPageAndStatusBar() {
        HomeActivity home = open();
        // Once the home shows, the menu's first item holds focus.
        assertTrue(focusIn(home, home.binding.menuGrid));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, home.binding.pager.getCurrentItem());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(focusIn(home, home.binding.pager));
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(focusIn(home, home.binding.menuGrid));
        assertEquals(1, home.binding.menuGrid.getSelectedPosition());
        // UP at the menu's top goes to the status bar, DOWN from it back to the menu's first item.
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(focusIn(home, home.binding.statusBar));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focusIn(home, home.binding.menuGrid));
        assertEquals(0, home.binding.menuGrid.getSelectedPosition());
    }

    @Test
    public void wifiItemOpensTheNetworkInfoDialog_cancelClosesIt() {
        HomeActivity home = open();
        home.binding.statusBar.wifi.performClick();
        settle(500);
        NetworkInfoDialogFragment info = (NetworkInfoDialogFragment) home.getSupportFragmentManager().findFragmentByTag("NetworkInfoDialog");
        assertTrue(info.getDialog().isShowing());
        assertFalse(((TextView) info.rootView.findViewById(R.id.tvNetworkType)).getText().toString().isEmpty());
        info.rootView.findViewById(R.id.tvCancel).performClick();
        settle(200);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("NetworkInfoDialog"));
    }

    @Test
    public void detectButtonOpensTheDetectDialog_settingsIconOpensSettings() throws InterruptedException {
        HomeActivity home = open();
        home.binding.statusBar.btnDetect.performClick();
        settle(200);
        View detect = ((DetectDialog) home.getSupportFragmentManager().findFragmentByTag("DetectDialog")).requireView();
        Idle.until("the detect QR", () -> ((ImageView) detect.findViewById(R.id.detect_qr)).getDrawable() != null);
        assertEquals("扫码投屏", ((TextView) detect.findViewById(R.id.detect_title)).getText().toString());
        assertEquals("手机扫描二维码，把文件投到电视", ((TextView) detect.findViewById(R.id.detect_hint)).getText().toString());

        home.binding.statusBar.setting.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
