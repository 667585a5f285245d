/*
 * Static helper that starts a service through Context.startForegroundService, which exists from
 * API 26.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ServiceStarter {

    public static void startForegroundCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
