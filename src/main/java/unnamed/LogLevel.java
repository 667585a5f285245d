package unnamed;

import android.util.Log;

/** The lowest android.util.Log priority for which log messages are built. */
public final class LogLevel {
    public static int threshold = Log.DEBUG;

    private LogLevel() {
    }
}
