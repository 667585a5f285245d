package com.yueshi.mediarender.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvinia.jni.PlatinumJniProxy;
import com.yueshi.mediarender.service.MediaRenderService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.ProgressUpdater;

/** The renderer's music screen, opened and driven by a control point through the renderer. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    private static final String URL = "http://127.0.0.1:8080/song.mp3";
    private static final String DIDL = "<DIDL-Lite><item><upnp:class>object.item.audioItem.musicTrack"
            + "</upnp:class></item></DIDL-Lite>";

    @After
    public void stopRenderer() {
        PlatinumJniProxy.destroy();
    }

    @Test
    public void anAudioItemOpensTheMusicScreenWhichPlaysPausesSeeksAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MediaRenderService.class).create().startCommand(0, 1);
        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_SET_URI, URL, DIDL);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());

        MusicActivity a = Robolectric.buildActivity(MusicActivity.class, started).setup().get();
        ShadowVideoView player = shadowOf(a.player);
        assertEquals(URL, player.getVideoPath());
        assertEquals("TRANSITIONING", ProgressUpdater.transportState);
        player.setDuration(200_000);
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("PLAYING", ProgressUpdater.transportState);
        assertEquals(200_000, a.controls.seekBar.getMax());
        assertEquals(View.VISIBLE, a.controls.playingView.getVisibility());

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_PAUSE, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals("PAUSED_PLAYBACK", ProgressUpdater.transportState);

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_SEEK, "0:01:05", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65_000, a.player.getCurrentPosition());

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_STOP, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertEquals("STOPPED", ProgressUpdater.transportState);
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
    }
}
