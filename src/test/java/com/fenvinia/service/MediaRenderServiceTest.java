package com.fenvinia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvinia.jni.AirplayJniProxy;
import com.fenvinia.mirror.MirrorActivity;
import com.fenvinia.music.n.NewMusicActivity;
import com.sydavex.cast.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The AirPlay renderer: a phone's mirroring and music over HTTP reach their screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaRenderServiceTest {
    private static final String STREAM = "http://127.0.0.1:8765/clip.mp4";
    private ServiceController<MediaRenderService> service;

    @Before
    public void startReceiver() {
        System.setProperty("airplay.port", "0");
        service = Robolectric.buildService(MediaRenderService.class).create().startCommand(0, 1);
    }

    @After
    public void stopReceiver() {
        service.destroy();
        System.clearProperty("airplay.port");
    }

    /** A phone's request, answered 200; then the main thread runs what the service was handed. */
    private static void phone(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AirplayJniProxy.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aPhonesMirroringOpensTheMirrorScreenWithItsStreamAndItsEndClosesIt() throws Exception {
        phone("/mirror/start?url=" + STREAM, "");
        MirrorActivity a = started(MirrorActivity.class);
        assertEquals(Collections.singletonList(STREAM), a.sources);
        phone("/mirror/stop?url=" + STREAM, "");
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPhonesMusicOpensTheMusicScreenShowsItsMetadataAndItsStopClosesIt() throws Exception {
        phone("/music/start", "");
        NewMusicActivity a = started(NewMusicActivity.class);
        phone("/music/metadata", "[\"Song\",\"Artist\"]");
        assertEquals("Song", ((TextView) a.findViewById(R.id.new_music_title)).getText().toString());
        phone("/music/stop", "");
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
    }
}
