package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

/**
 * The members of AppUtils.kt that the video player and CommandDispatcher call, while AppUtils.kt
 * is still out of the build (it waits for many shared helpers). When AppUtils.kt comes in, this
 * file goes: the callers then reach the same members there.
 */
public abstract class AppUtils {
    public static Toast currentToast;

    /** Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatDuration(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int sec = totalSeconds % 60;
        int min = totalSeconds / 60;
        if (min >= 60) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", min / 60, min % 60, sec);
        }
        return String.format(Locale.ROOT, "%02d:%02d", min, sec);
    }

    /** Shows the message and keeps the toast in currentToast (plain toast until the custom one). */
    public static void showCustomToast(Context context, int messageResId) {
        Toast toast = Toast.makeText(context, context.getString(messageResId), Toast.LENGTH_LONG);
        currentToast = toast;
        toast.show();
    }

    public static int getNetworkType(Context context) {
        return NetworkInfoUtils.getNetworkType(context);
    }

    public static boolean isLocationEnabled(Context context) {
        return NetworkInfoUtils.isLocationEnabled(context);
    }

    public static String getWifiSsid(Context context) {
        return NetworkInfoUtils.getWifiSsid(context);
    }

    public static String getWifiIpAddress(Context context) {
        return NetworkInfoUtils.getWifiIpAddress(context);
    }

    public static String getLocalIpAddress() {
        return NetworkInfoUtils.getLocalIpAddress();
    }
}
