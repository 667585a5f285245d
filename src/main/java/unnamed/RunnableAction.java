package unnamed;

import android.app.Activity;

import com.sydavex.cast.App;

/** Kind 9: leaves the activity for the device's home screen, then finishes it. */
public final class RunnableAction implements Runnable {
    public final int kind;
    public final Activity activity;

    public RunnableAction(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        ((App) ContextHolder.app()).launchHome(activity);
        activity.finish();
    }
}
