/*
 * Static helpers that each make a single platform call: looking up the alarm, notification and
 * power services by class, checking or requesting permissions on a host, and setting a media URI
 * or text direction on a builder.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.PowerManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import androidx.leanback.app.SearchFragment;

import com.sydavex.cast.ui.home.HomeActivity;

public abstract class SystemServices {
  public static Object getAlarmService(Context ctx) {
    // The service comes back typed as Object, so callers must cast it to AlarmManager,
    // NotificationManager or PowerManager themselves.
    return ctx.getSystemService(AlarmManager.class);
  }

  public static Object getNotificationService(Context ctx) {
    return ctx.getSystemService(NotificationManager.class);
  }

  public static boolean shouldShowLocalNetworkRationale(HomeActivity host) {
    // Asks whether the activity should show a rationale for the local-network permission.
    return host.shouldShowRequestPermissionRationale("android.permission.ACCESS_LOCAL_NETWORK");
  }

  public static void requestPermissionsFor(SearchFragment host, String[] permissions) {
    // The fragment's permission-result callback receives request code 0 for this request.
    host.requestPermissions(permissions, 0);
  }

  public static void applyMediaUri(MediaDescription.Builder builder, Uri uri) {
    builder.setMediaUri(uri);
  }

  public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
    builder.setTextDirection(heuristic);
  }

  public static Object getPowerService(Context ctx) {
    return ctx.getSystemService(PowerManager.class);
  }
}
