package unnamed;

import android.util.Log;

/** Error reports of the screens (an analytics service is not part of this build: they go to the log). */
public final class ReportDispatchers {
    public static final ReportDispatchers INSTANCE = new ReportDispatchers();

    private ReportDispatchers() {
    }

    public void report(int code, Object extra) {
        Log.w("ReportDispatchers", "error " + code + (extra != null ? ": " + extra : ""));
    }
}
