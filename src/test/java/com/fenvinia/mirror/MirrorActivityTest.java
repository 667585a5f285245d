package com.fenvinia.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mirror screen, driven by the mirror broadcasts (add.source, del.source). */
@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    @Test
    public void aNewSourceReplacesTheShownOneAndRemovingTheLastClosesTheScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MirrorActivity.class).putExtra("param", "air://phone-1");
        MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class, start).setup().get();
        assertEquals(1, a.videoViews.size());
        assertEquals("air://phone-1", a.videoViews.get(0).getVideoPath());
        LocalBroadcastManager bus = LocalBroadcastManager.getInstance(a);

        bus.sendBroadcast(new Intent("add.source").putExtra("param", "air://phone-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("air://phone-2"), a.sources);
        assertEquals(1, a.videoViews.size());
        assertEquals(1, a.container.indexOfChild(a.videoViews.get(0)));

        bus.sendBroadcast(new Intent("del.source").putExtra("param", "air://phone-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        bus.sendBroadcast(new Intent("del.source").putExtra("param", "air://phone-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertTrue(a.videoViews.isEmpty());
    }
}
