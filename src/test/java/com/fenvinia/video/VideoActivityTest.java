package com.fenvinia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.fenvinia.jni.PlatinumJniProxy;
import com.hd.player.core.IjkVideoView;
import com.sydavex.cast.R;
import com.yueshi.mediarender.service.MediaRenderService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.MenuCategory;
import unnamed.MenuRegistry;
import unnamed.PreferenceStore;
import unnamed.ProgressUpdater;

/** The cast video player: play, remote keys, back, renderer commands and the player fallback. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private static final String URL = "http://127.0.0.1:8099/clip.mp4";

    @Before
    public void media() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(100_000, 0));
    }

    @After
    public void stopRenderer() {
        PlatinumJniProxy.destroy();
        System.clearProperty("cast.airplay.interface");
    }

    private VideoActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("param_metadata_url", URL);
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void key(VideoActivity a, int action, int code) {
        a.dispatchKeyEvent(new KeyEvent(action, code));
        idle();
    }

    private static void press(VideoActivity a, int code) {
        key(a, KeyEvent.ACTION_DOWN, code);
        key(a, KeyEvent.ACTION_UP, code);
    }

    @Test
    public void playsPausesOnCenterSeeksOnRightAndLeavesOnBackTwice() {
        VideoActivity a = start();
        assertEquals(IjkVideoView.STATE_PLAYING, a.player.getCurrentState());
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertEquals("PLAYING", ProgressUpdater.transportState);

        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(IjkVideoView.STATE_PAUSED, a.player.getCurrentState());
        assertTrue(a.controller.showing);
        // With the controls shown, CENTER lands on the focused seek bar and plays again.
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(IjkVideoView.STATE_PLAYING, a.player.getCurrentState());
        // Playing again, the button offers the pause
        assertEquals(R.drawable.video_ic_pause,
                shadowOf(a.controller.progressHelper.playButton.getBackground()).getCreatedFromResId());

        a.controller.hideControls();
        idle();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.controller.showing);
        assertEquals(10_000, a.player.getCurrentPosition());
        a.controller.updateProgress();
        float thumb = a.controller.progressHelper.seekView.thumbX;
        float start = a.controller.progressHelper.seekView.trackStart;
        float width = a.controller.progressHelper.seekView.trackWidth;
        assertEquals(start + 0.1f * width, thumb, 0.5f);

        a.controller.hideControls();
        idle();
        press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(a.isFinishing());
        press(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void downOpensTheMenuWhereAPlayerIsChosenAndBackThenOnlyHidesTheControls() {
        VideoActivity a = start();
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.controller.showing);
        assertTrue(a.controller.speedList.hasFocus());

        // Choosing the built-in player in the menu saves the mode and moves playback onto it.
        MenuCategory players = MenuRegistry.categories.get(2);
        int builtIn = a.controller.speedHelper.adapter.items.list.indexOf(players.options.get(2));
        a.controller.speedList.setSelectedPosition(builtIn);
        idle();
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, PreferenceStore.instance.getPlayerMode());
        assertEquals(3, a.player.getPlayer());
        assertTrue(players.options.get(2).selected);
        assertFalse(players.options.get(0).selected);

        press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(a.controller.showing);
        assertFalse(a.isFinishing());
    }

    @Test
    public void rendererCommandsPauseSeekAndStop() {
        VideoActivity a = start();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(a);
        // The renderer service sends the com.yueshi.control actions, its other engine com.fenvinia.
        lbm.sendBroadcast(new Intent("com.yueshi.control.pause_command"));
        idle();
        assertEquals(IjkVideoView.STATE_PAUSED, a.player.getCurrentState());
        lbm.sendBroadcast(new Intent(ProgressUpdater.ACTION_PLAY));
        idle();
        assertEquals(IjkVideoView.STATE_PLAYING, a.player.getCurrentState());
        lbm.sendBroadcast(new Intent(ProgressUpdater.ACTION_SEEK).putExtra("get_param_seekps", 42_000));
        idle();
        assertEquals(42_000, a.player.getCurrentPosition());
        lbm.sendBroadcast(new Intent(ProgressUpdater.ACTION_STOP));
        idle();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anErrorInAutoModeRetriesOnTheOtherPlayerAndOtherwiseIsReported() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("no route"));
        PreferenceStore.instance.setPlayerMode(0);
        VideoActivity auto = start();
        // The system player failed, the other one was tried and failed too: then it is reported.
        assertEquals(3, auto.player.getPlayer());
        assertTrue(auto.errorOccurred);

        PreferenceStore.instance.setPlayerMode(1);
        VideoActivity system = start();
        assertEquals(0, system.player.getPlayer());
        assertTrue(system.errorOccurred);
        // Nothing plays: the loading view gives up after 30 s and the player leaves.
        assertEquals(View.VISIBLE, system.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(system.isFinishing());
    }

    @Test
    public void aTapShowsTheControlsAndAHeldTouchPlaysFastUntilLifted() {
        VideoActivity a = start();
        touch(a, MotionEvent.ACTION_DOWN);
        touch(a, MotionEvent.ACTION_UP);
        assertTrue(a.controller.showing);
        assertEquals(View.VISIBLE, a.controller.backButton.getVisibility());

        touch(a, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.speedOverridden);
        assertEquals(View.VISIBLE, a.infoView.getVisibility());
        touch(a, MotionEvent.ACTION_UP);
        assertFalse(a.speedOverridden);
        assertEquals(View.GONE, a.infoView.getVisibility());
    }

    private static void touch(VideoActivity a, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100f, 100f, 0);
        a.player.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** The running renderer's control URL, as a control point reads it from the description. */
    private static URL controlUrl() throws IOException {
        // The renderer serves on loopback, where the test is the control point.
        System.setProperty("cast.airplay.interface",
                NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()).getName());
        Robolectric.buildService(MediaRenderService.class).create().startCommand(0, 1);
        URL description = new URL(PlatinumJniProxy.descriptionUrl());
        String xml;
        try (InputStream in = description.openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("<controlURL>(.*?)</controlURL>").matcher(xml);
        assertTrue(xml, m.find());
        return new URL(description, m.group(1));
    }

    /** Sends a control point's AVTransport action; the connection holds the answer. */
    private static HttpURLConnection soap(URL control, String action, String args) throws IOException {
        HttpURLConnection c = (HttpURLConnection) control.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        c.setRequestProperty("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#" + action + "\"");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<s:Body><u:" + action + " xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">"
                    + "<InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static String body(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aControlPointsSetUriThenStopOverTheNetworkOpenThePlayerAndCloseIt() throws Exception {
        URL control = controlUrl();
        HttpURLConnection set = soap(control, "SetAVTransportURI",
                "<CurrentURI>" + URL + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
        assertEquals(200, set.getResponseCode());
        assertTrue(body(set.getInputStream()).contains("<u:SetAVTransportURIResponse"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        idle();
        assertEquals(IjkVideoView.STATE_PLAYING, a.player.getCurrentState());

        assertEquals(200, soap(control, "Stop", "").getResponseCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anActionTheRendererDoesNotKnowGetsTheUpnpFault401() throws Exception {
        HttpURLConnection c = soap(controlUrl(), "GetMediaInfo", "");
        assertEquals(500, c.getResponseCode());
        assertTrue(body(c.getErrorStream()).contains("<errorCode>401</errorCode>"));
    }
}
