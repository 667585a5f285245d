/*
 * Keeps a cast receiver running as a foreground service and starts, restarts or stops two
 * media-render engines whose host contexts come from static fields on ServiceRegistrations.
 * onCreate records the current connectivity and acquires a Wi-Fi lock. It also registers an
 * app-local receiver for the airplay register and unregister actions and a system receiver for
 * connectivity changes, then posts the foreground notification. onStartCommand reads an integer
 * "cmd" extra and picks one of the engine operations. onDestroy unregisters both receivers,
 * releases the lock and stops the renderers. It then stops the DNS-SD registrations held in
 * ServiceRegistrations and calls the native proxy's destroy.
 */
package com.sydavex.cast.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvinia.jni.PlatinumJniProxy;
import com.github.druk.dnssd.DNSSDRegistration;
import com.github.druk.dnssd.DNSSDService;
import com.yueshi.mediarender.service.MediaRenderService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.CastConfig;
import unnamed.CastHelper;
import unnamed.EngineHelper;
import unnamed.RegistrationHolder;
import unnamed.ServiceRegistrations;
import unnamed.SessionManager;
import unnamed.XileCastHelper;

public class XileCastService extends Service {
    public static final int INITIAL_STATE = 0;
    /**
     * Snapshot of whether an active network was connected when onCreate ran; no other method in
     * this class writes it.
     */
    public boolean connected;
    public final CastConfig airplayReceiver;
    public final CastConfig connectivityReceiver;
    public final EngineHelper engineController;
    public final XileCastHelper engineLauncher;
    public final ExecutorService executor;
    public final Handler mainHandler;
    /**
     * Created only on API 21 and above, so it stays null on older devices.
     */
    public CastHelper monitor;
    public ServiceRegistrations registrations;
    public long startTime;
    /**
     * Holds the Wi-Fi lock in its host field from onCreate until onDestroy releases it.
     */
    public final CastHelper wifiLockHolder;

    public XileCastService() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.airplayReceiver = new CastConfig(this, 2);
        this.connectivityReceiver = new CastConfig(this, 3);
        this.wifiLockHolder = new CastHelper();
        this.engineController = EngineHelper.getInstance();
        XileCastHelper result;
        // Lazy process-wide singleton: the class lock makes two services constructed at the same
        // time share one XileCastHelper, which only the first of them builds, with argument 0.
        synchronized (XileCastHelper.class) {
            result = XileCastHelper.instance;
            if (null == result) {
                result = new XileCastHelper(0);
                XileCastHelper.instance = result;
            }
        }
        this.engineLauncher = result;
        this.executor = Executors.newCachedThreadPool();
        this.startTime = 0;
    }

    public final void startEngine() {
        // The engines start anew under the name the settings hold now.
        SessionManager.INSTANCE.config = CastConfig.defaults();
        try {
            XileCastHelper helper = this.engineLauncher;
            // getClass() throws on a null field; the catch below absorbs that along with any
            // launch failure, and a failed startService also skips notifyRestart.
            helper.getClass();
            Context appContext = ServiceRegistrations.yueshiHost.application;
            // Bound to this app's package, so only a service inside the app resolves the restart
            // action.
            Intent launchIntent = new Intent("com.yueshi.restart.engine");
            launchIntent.setPackage(appContext.getPackageName());
            appContext.startService(launchIntent);
            EngineHelper helper2 = this.engineController;
            helper2.getClass();
            EngineHelper.notifyRestart();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops both render services. Both calls share one try, so a failure on the yueshi side also
     * skips the fenvinia stop.
     */
    public final void stopMediaRenderers() {
        try {
            XileCastHelper helper = this.engineLauncher;
            helper.getClass();
            Context appContext = ServiceRegistrations.yueshiHost.application;
            appContext.stopService(new Intent(appContext, MediaRenderService.class));
            EngineHelper helper2 = this.engineController;
            helper2.getClass();
            Context appContext2 = ServiceRegistrations.fenviniaHost.application;
            appContext2.stopService(new Intent(appContext2, com.fenvinia.service.MediaRenderService.class));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        // A null active network counts as disconnected.
        this.connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        this.registrations = new ServiceRegistrations(this);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            this.monitor = new CastHelper(this);
        }
        CastHelper holder = this.wifiLockHolder;
        holder.getClass();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService("wifi");
        // Lock mode is 3 on API 29 and later, and 1 below it.
        int lockMode = 3;
        if (sdk < 29) {
            lockMode = 1;
        }
        WifiManager.WifiLock lock = wm.createWifiLock(lockMode, "ButlerWifiLock");
        holder.host = lock;
        // Acquired once per onCreate and released once in onDestroy; the lock must stay in
        // holder.host because onDestroy finds it only there.
        lock.acquire();
        IntentFilter filter = new IntentFilter();
        filter.addAction("reg.airplay");
        filter.addAction("unreg.airplay");
        // Airplay actions use the app-local broadcaster, while connectivity uses
        // the system receiver below. onDestroy must unregister each from the same source it was
        // registered with.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.airplayReceiver, filter);
        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, connFilter);
        NotificationManager nm = (NotificationManager) getSystemService("notification");
        // Notification channels exist only from Android O; older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("XileCastChannel", "XileCastChannel", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "XileCastChannel");
        builder.setSmallIcon(2131165359);
        builder.setOngoing(false);
        // onDestroy's stopForeground(true) removes this notification.
        startForeground(0x9527, builder.build());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.unregisterReceiver(this.airplayReceiver);
        // Receivers are removed before the renderers and registrations are stopped, so no late
        // airplay or connectivity broadcast reaches them during teardown.
        unregisterReceiver(this.connectivityReceiver);
        ((WifiManager.WifiLock) this.wifiLockHolder.host).release();
        stopMediaRenderers();
        ServiceRegistrations registrationsLocal = this.registrations;
        // Stop each DNS-SD registration while holding its lock.
        RegistrationHolder firstRegistration = registrationsLocal.primary;
        // A null holder is skipped; a holder with no live registration only takes and drops the
        // lock.
        if (firstRegistration != null) {
            try {
                ReentrantLock lock = (ReentrantLock) firstRegistration.lock;
                lock.lock();
                try {
                    DNSSDService registration = (DNSSDRegistration) firstRegistration.registration;
                    if (registration != null) {
                        registration.stop();
                        // Clearing the field under the lock means any later stop done under the
                        // same lock finds null and does not stop the registration twice.
                        firstRegistration.registration = null;
                    }
                } finally {
                    lock.unlock();
                }
            } catch (Throwable ignored) {
            }
        }
        RegistrationHolder secondRegistration = registrationsLocal.secondary;
        if (secondRegistration != null) {
            try {
                ReentrantLock lock = (ReentrantLock) secondRegistration.lock;
                lock.lock();
                try {
                    DNSSDService registration = (DNSSDRegistration) secondRegistration.registration;
                    if (registration != null) {
                        registration.stop();
                        secondRegistration.registration = null;
                    }
                } finally {
                    lock.unlock();
                }
            } catch (Throwable ignored) {
            }
        }
        // Native teardown runs only after both registrations have been handled.
        PlatinumJniProxy.destroy();
        stopForeground(true);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips every command.
        if (intent != null) {
            // A missing extra defaults to 1, so a plain start intent launches both engines; values
            // other than 1, 2 and 3 do nothing.
            int cmd = intent.getIntExtra("cmd", 1);
            switch (cmd) {
                case 1:
                    try {
                        XileCastHelper helper = this.engineLauncher;
                        helper.getClass();
                        Context appContext = ServiceRegistrations.yueshiHost.application;
                        // Starts the yueshi engine first, then the fenvinia one, each by an action
                        // bound to its host's package; one try covers both, so a failure on the
                        // first skips the second.
                        Intent launchIntent = new Intent("com.yueshi.start.engine");
                        launchIntent.setPackage(appContext.getPackageName());
                        appContext.startService(launchIntent);
                        EngineHelper helper2 = this.engineController;
                        helper2.getClass();
                        Context appContext2 = ServiceRegistrations.fenviniaHost.application;
                        Intent launchIntent2 = new Intent("com.fenvinia.start.engine");
                        launchIntent2.setPackage(appContext2.getPackageName());
                        appContext2.startService(launchIntent2);
                    } catch (Exception ignored) {
                    }
                    break;
                case 2:
                    startEngine();
                    break;
                case 3:
                    stopMediaRenderers();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
