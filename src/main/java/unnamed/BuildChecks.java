package unnamed;

import android.os.Build;

/** What this Android release offers. */
public final class BuildChecks {
    private BuildChecks() {
    }

    /** The per-app notification settings screen (Android 8). */
    public static boolean supportsAppNotificationSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The usage-access screen takes the app's package (Android 10). */
    public static boolean supportsUsageAccessUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Debug log hook whose message goes nowhere. */
    public static void log() {
    }

    /** Posting notifications is a runtime permission (Android 13). */
    public static boolean hasRuntimeNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
