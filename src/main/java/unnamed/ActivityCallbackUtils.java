/*
 * Static helper that registers lifecycle callbacks on one Activity rather than on the whole
 * Application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityCallbackUtils {

    public static final void registerActivityCallbacks(final Activity activity, final Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
