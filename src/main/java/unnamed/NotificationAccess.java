package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashSet;
import java.util.Set;

/** Whether this app may post notifications, and which apps listen to them. */
public final class NotificationAccess {
    private final NotificationManagerCompat manager;

    public NotificationAccess(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public boolean areEnabled() {
        return manager.areNotificationsEnabled();
    }

    public static Set<String> getEnabledListenerPackages(Context context) {
        return new HashSet<>(NotificationManagerCompat.getEnabledListenerPackages(context));
    }
}
