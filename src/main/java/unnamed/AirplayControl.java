package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydavex.cast.App;

/**
 * The AirPlay session of a mirror source ("air..." paths): stop() ends it and reset() makes the
 * receiver announce itself again, as the fenvinia renderer does when it (re)starts.
 */
public final class AirplayControl {
    public static volatile boolean active = true;

    private AirplayControl() {
    }

    public static void stop() {
        active = false;
    }

    public static void reset() {
        active = true;
        App app = App.instance;
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("reg.airplay"));
        }
    }
}
