/*
 * Publishes a bound kit-manager service through KitFramework: on connect it wraps the binder, asks
 * the service for its framework version and records per interface method whether that version
 * supports it, then notifies the listener. On disconnect it clears the shared manager, may rebind
 * once, notifies the listener and then each recorded connection, unlinking their death recipients
 * and emptying the registry.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HMS Kit Service Connection
 */
public final class KitServiceConnection implements ServiceConnection {
    public final KitFrameworkListener listener;
    public final Context context;
    public final Intent intent;
    /**
     * Starts true and is cleared after the first rebind, so each connection object rebinds at most
     * once.
     */
    public boolean rebindPending;

    public KitServiceConnection(KitFrameworkListener listener, Context context, Intent intent) {
        this.listener = listener;
        this.context = context;
        this.intent = intent;
        this.rebindPending = true;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        KitManager kitManager;
        if (iBinder == null) {
            kitManager = null;
        } else {
            // A same-process binder yields the local KitManager; otherwise calls go through a
            // proxy over the binder.
            IInterface localInterface = iBinder.queryLocalInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
            kitManager = localInterface instanceof KitManager
                    ? (KitManager) localInterface : new KitManagerProxy(iBinder);
        }
        KitFramework.kitManager = kitManager;
        int kitFrameworkVersion;
        if (kitManager != null) {
            try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    // Transaction 10002 returns the version as an int after the exception header;
                    // a RemoteException or missing manager sets -1, which fails the check for any
                    // code of 0 or more.
                    iBinder.transact(10002, data, reply, 0);
                    reply.readException();
                    kitFrameworkVersion = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException e) {
                kitFrameworkVersion = -1;
            }
        } else {
            kitFrameworkVersion = -1;
        }

        // An API is available when the framework version reaches its transaction code / 10000.
        ConcurrentHashMap kitVersionMap = KitApiSupport.availability;
        Method[] methods = KitManager.class.getMethods();
        Field[] fields = KitManagerStub.class.getDeclaredFields();

        try {
            ConcurrentHashMap<String, String> transactionCodes = new ConcurrentHashMap<>();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType().toString().endsWith("int")) {
                    // Collects every int field of the stub by name, such as TRANSACTION_x mapped
                    // to its code as a string; for static fields getInt ignores the object passed.
                    transactionCodes.put(field.getName(), field.getInt(KitManagerStub.class) + "");
                }

                field.setAccessible(false);
            }

            for (Method method : methods) {
                String methodName = method.getName();
                String code = transactionCodes.get("TRANSACTION_" + methodName);
                if (code != null) {
                    // For a method with code 20005 the required version is 20005 / 10000 = 2, so
                    // version 1 records false and 2 or more records true; methods without a
                    // matching constant are left out.
                    kitVersionMap.put(methodName, kitFrameworkVersion >= Integer.parseInt(code) / 10000 ? Boolean.TRUE : Boolean.FALSE);
                }
            }

        } catch (IllegalAccessException | NumberFormatException e) {
        }

        this.listener.onKitFwkConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Cleared first so nothing reaches the dead manager during the callbacks below.
        KitFramework.kitManager = null;
        KitFrameworkListener listener = this.listener;

        if (this.rebindPending && !KitFramework.connections.isEmpty()) {
            // Flag 1 is BIND_AUTO_CREATE; the rebind happens only while other connections are
            // registered.
            this.context.bindService(this.intent, this, 1);
            this.rebindPending = false;
        }

        listener.onKitFwkDisconnected();

        // Iterates a copy so callbacks that change the registry do not disturb the loop; each
        // recipient is unlinked from its binder after its connection is told.
        Map<String, ServiceDeathRecipient> recipients = new HashMap<>(KitFramework.connections);

        ServiceDeathRecipient recipient;
        String key;

        for (Iterator<ServiceDeathRecipient> iterator = recipients.values().iterator(); iterator.hasNext(); recipient.binder.unlinkToDeath(recipient, 0)) {
            recipient = iterator.next();
            key = recipient.key;
            ServiceConnection connection = recipient.connection;
            ComponentName name = recipient.componentName;
            name.getPackageName();
            connection.onServiceDisconnected(name);
        }

        // The registry is emptied after every connection has been notified.
        KitFramework.connections.clear();
    }
}
