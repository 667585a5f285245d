package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sydavex.cast.R;

/** Notification builders on a channel of their own, made on first use. */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static NotificationCompat.Builder createBuilder(Context context, String channelId, int nameRes, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(nameRes), importance));
        }
        return new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.ic_cast_notification);
    }
}
