package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the client side of the HMS kit framework (Huawei, not served). It binds the
 * framework's kit-manager service through a KitServiceConnection, and binds kit services for its
 * callers, each one recorded in connections and watched by a ServiceDeathRecipient.
 */
public final class KitFramework {
    public static final String ACTION_KIT_MANAGER = "com.huawei.hms.kitframework.KIT_MANAGER";

    public static volatile KitManager kitManager;
    public static final ConcurrentHashMap<String, ServiceDeathRecipient> connections = new ConcurrentHashMap<>();

    private KitFramework() {
    }

    /**
     * Binds the kit manager of the framework in the given package; the listener hears when it is
     * connected (KitApiSupport filled) and when it goes away.
     */
    public static boolean connect(Context context, String frameworkPackage, KitFrameworkListener listener) {
        Intent intent = new Intent(ACTION_KIT_MANAGER).setPackage(frameworkPackage);
        return context.bindService(intent, new KitServiceConnection(listener, context, intent), Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds a kit's service under the key; the connection is told once when the service's binder
     * dies or the framework goes away.
     */
    public static boolean bindKitService(Context context, final String key, Intent intent, final ServiceConnection connection) {
        ServiceConnection watcher = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ServiceDeathRecipient recipient = new ServiceDeathRecipient(key, name, connection, binder);
                try {
                    binder.linkToDeath(recipient, 0);
                } catch (RemoteException e) {
                    connection.onServiceDisconnected(name);
                    return;
                }
                connections.put(key, recipient);
                PackageRegistry.entries.put(key, name.getPackageName());
                connection.onServiceConnected(name, binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ServiceDeathRecipient recipient = connections.remove(key);
                if (recipient != null) {
                    recipient.binder.unlinkToDeath(recipient, 0);
                    connection.onServiceDisconnected(name);
                }
            }
        };
        return context.bindService(intent, watcher, Context.BIND_AUTO_CREATE);
    }
}
