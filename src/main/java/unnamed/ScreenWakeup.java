package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen for a cast request: register takes a full wake lock that turns the screen on
 * (FULL_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE), clear lets it go again, the screen
 * staying on for the user's usual timeout.
 */
public final class ScreenWakeup {
    private PowerManager.WakeLock wakeLock;

    public synchronized void register(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(805306394, "CastPlus:WakeLock");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(10000L);
    }

    public synchronized void clear() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
