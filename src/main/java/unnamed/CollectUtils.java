package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sydavex.cast.content.DaemonService;

/** Whether the cast daemon may run, and its start. */
public final class CollectUtils {
    private CollectUtils() {
    }

    /** The daemon runs only once the user has accepted the agreements. */
    public static boolean isEnabled(Context context) {
        return AgreementState.isAgreed();
    }

    public static void startDaemon(Context context) {
        Intent intent = new Intent(context, DaemonService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
