package unnamed;

import android.content.Context;
import android.util.Log;

/** App events (an analytics service is not part of this build: events go to the log). */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(Context context, String event) {
        Log.i("Analytics", event);
    }
}
