package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.viewbinding.ViewBindings;

/** App events (an analytics service is not part of this build: events go to the log). */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(Context context, String event) {
        Log.i("Analytics", event);
    }

    public static void report(Context context, String event) {
        logEvent(context, event);
    }

    /** The view with that id among root's children (view-binding look-up), or null. */
    public static View findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static View findChildView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
