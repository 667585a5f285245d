package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Runs a UI action for a context on the main thread. */
public final class ContextActions {
    private ContextActions() {
    }

    public static void run(Context context, Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
