package com.fenvinia.music.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydavex.cast.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The now-playing screen, driven by the fenvinia renderer's control broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NewMusicActivityTest {

    @Test
    public void metadataIsShownAndAStopClosesTheScreenUnlessNewMetadataFollows() {
        NewMusicActivity a = Robolectric.buildActivity(NewMusicActivity.class).setup().get();
        LocalBroadcastManager bus = LocalBroadcastManager.getInstance(a);
        bus.sendBroadcast(new Intent("com.fenvinia.control.metadata")
                .putExtra("get_param_metadata", "[\"Song\",\"Artist\",\"Album\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song", ((TextView) a.findViewById(R.id.new_music_title)).getText().toString());
        assertEquals("Artist\nAlbum", ((TextView) a.findViewById(R.id.new_music_detail)).getText().toString());

        // A stop is held 1.5 s; metadata arriving in between means the audio goes on.
        bus.sendBroadcast(new Intent("com.fenvinia.control.stop_command").putExtra("get_param_stoptype", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        bus.sendBroadcast(new Intent("com.fenvinia.control.metadata").putExtra("get_param_metadata", "[\"Next\"]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(a.isFinishing());
        assertEquals("Next", ((TextView) a.findViewById(R.id.new_music_title)).getText().toString());

        bus.sendBroadcast(new Intent("com.fenvinia.control.stop_music_command"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
    }
}
