/*
 * Handles the death of a bound service's binder. Only when key is non-null and still present in
 * KitFramework.connections does it detach itself from the binder, drop that entry and report the
 * disconnect to the stored ServiceConnection for componentName. Otherwise the callback does
 * nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final String key;
    public final ServiceConnection connection;
    public final ComponentName componentName;
    public final IBinder binder;

    public ServiceDeathRecipient(String key, ComponentName componentName, ServiceConnection connection, IBinder binder) {
        this.key = key;
        this.connection = connection;
        this.componentName = componentName;
        this.binder = binder;
    }

    @Override
    public final void binderDied() {
        KitManager kitManager = KitFramework.kitManager;

        ComponentName componentName = this.componentName;
        componentName.getPackageName();
        ConcurrentHashMap concurrentHashMap = PackageRegistry.entries;
        String string = this.key;

        if (string != null) {
            ConcurrentHashMap concurrentHashMap2 = KitFramework.connections;
            // Because the entry is removed below, a later notification for the same key finds no
            // entry and leaves the connection alone.
            if (concurrentHashMap2.containsKey(string)) {
                // Flags 0 is the value passed to unlinkToDeath. Unlinking stops further death
                // callbacks to this recipient from this binder.
                binder.unlinkToDeath(this, 0);
                concurrentHashMap2.remove(string);
                connection.onServiceDisconnected(componentName);
                return;
            }
        }
    }
}
