package com.sydavex.cast.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Idle.settle;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProvider;

import com.sydavex.cast.R;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.ui.home.fragment.TutorialsFragment;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import unnamed.AppUrls;
import unnamed.HomeNavFragment;

/** The home's pages as its pager joins them: HOT/LIVE rows, the tutorial pages, the OPS tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class HomeTabsTest {
    private BackendServer backend;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        forgetProcessWideState();
        backend = BackendServer.start(0, new File(BackendServer.DEFAULT_DATA));
        System.setProperty(AppUrls.BASE_URL, backend.baseUrl());
        System.setProperty(AppUrls.FALLBACK_URL, backend.baseUrl());
        controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        home = controller.get();
        settle(3000);
    }

    @After
    public void closeHome() throws Exception {
        controller.pause().stop().destroy();
        settle(200);
        standin.backend.AppBackend.endInbox(backend);
        System.clearProperty(AppUrls.BASE_URL);
        System.clearProperty(AppUrls.FALLBACK_URL);
        forgetProcessWideState();
    }

    /**
     * Kept across tests: the startup chain's first boot mark, FileProvider's roots (other tests'
     * dirs) and the view model factory holding the first test's application.
     */
    private static void forgetProcessWideState() throws Exception {
        unnamed.PreferenceStore.instance.getPrefs().edit().remove("first_boot").commit();
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
        assertTrue(what + "; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private Fragment page(int index) {
        home.binding.pager.setCurrentItem(index, false);
        settle(500);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) return fragment;
        }
        throw new AssertionError("no page on show");
    }

    /** The remote's OK on the focused view, through the home screen's key handling. */
    private void ok(View target) {
        assertTrue(target.requestFocus());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private void installerOpens(String apk) {
        Intent[] started = new Intent[1];
        waitFor("the installer opens", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) started[0] = next;
            return started[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertTrue(started[0].getData().toString().endsWith("/" + apk));
    }

    private static int rows(HotFragment page) {
        HorizontalGridView grid = page.getView().findViewById(R.id.hot_items_recycler);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void hotAndLiveShowTheirRowsFromTheBackend_okOnARowDownloadsWithProgressAndInstalls() {
        HotFragment live = (HotFragment) page(3);
        waitFor("LIVE rows", () -> rows(live) == 1);
        HotFragment hot = (HotFragment) page(2);
        waitFor("HOT rows", () -> rows(hot) == 2);
        HorizontalGridView grid = hot.getView().findViewById(R.id.hot_items_recycler);
        View row = grid.getLayoutManager().findViewByPosition(0);
        ok(row);
        View bar = row.findViewById(R.id.pb_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        installerOpens("player.apk");
        waitFor("the row's progress goes", () -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void vodAndApplePagesShowTheirOwnSteps() {
        TutorialsFragment vod = (TutorialsFragment) page(4);
        View vodRoot = vod.getView();
        assertEquals(home.getString(R.string.tutorial_vod_title), ((TextView) vodRoot.findViewById(R.id.tutorial_title)).getText().toString());
        assertEquals(home.getString(R.string.tutorial_vod_step2), ((TextView) vodRoot.findViewById(R.id.tutorial_step)).getText().toString());
        assertEquals(View.VISIBLE, vodRoot.getVisibility());
        // VOD lists the apps it casts from; APPLE has none and keeps the row's place empty.
        assertEquals(2, ((HorizontalGridView) vodRoot.findViewById(R.id.tutorial_grid)).getAdapter().getItemCount());

        View appleRoot = page(5).getView();
        assertEquals(home.getString(R.string.tutorial_apple_title), ((TextView) appleRoot.findViewById(R.id.tutorial_title)).getText().toString());
        assertEquals(home.getString(R.string.tutorial_apple_step2), ((TextView) appleRoot.findViewById(R.id.tutorial_step)).getText().toString());
        assertEquals(View.VISIBLE, appleRoot.getVisibility());
        assertEquals(View.INVISIBLE, appleRoot.findViewById(R.id.tutorial_grid).getVisibility());
    }

    @Test
    public void okOnTheOpsTileDownloadsWithProgressAndInstalls() {
        HomeNavFragment tile = (HomeNavFragment) page(7);
        View progress = tile.getView().findViewById(R.id.progress_layout);
        ok(tile.getView().findViewById(R.id.cover));
        assertEquals(View.VISIBLE, progress.getVisibility());
        installerOpens("player.apk");
        waitFor("the tile's progress goes", () -> progress.getVisibility() == View.GONE);
        assertTrue(tile.downloaderKey.getValue().activeKeys.isEmpty());
    }
}
