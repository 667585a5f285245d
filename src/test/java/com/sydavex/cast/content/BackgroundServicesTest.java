package com.sydavex.cast.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvinia.jni.PlatinumJniProxy;
import com.sydavex.cast.App;
import com.sydavex.cast.sdk.XileCastService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AgreementState;
import unnamed.AppPreferences;
import unnamed.CastConfig;
import unnamed.CastSessions;
import unnamed.RegistrationHolder;
import unnamed.SessionManager;

/**
 * The daemon chain: boot or agreement starts DaemonService, which starts XileCastService, which
 * starts both renderers; the AirPlay renderer's announcement registers AirPlay with DNS-SD, here on
 * loopback, where a phone's DNS-SD client finds it; the restart registers it again, in place of the old, under
 * the name set in settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BackgroundServicesTest {
    private Application app;
    private ShadowApplication shadowApp;
    /** The services the host has created, one per class as Android keeps them. */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // A name of its own, so that runs side by side on one machine don't meet on loopback.
        ShadowBuild.setModel("tv-" + Long.toHexString(System.nanoTime()));
        CastSessions.started = false;
        CastSessions.activeCount.set(0);
        System.setProperty("cast.airplay.interface",
                NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")).getName());
    }

    @After
    public void tearDown() throws InterruptedException {
        XileCastService cast = (XileCastService) service(XileCastService.class);
        if (cast != null) {
            // Lets a registration under way finish, so that the service's end withdraws it.
            awaitRegistration(cast.registrations.secondary);
        }
        for (ServiceController<? extends Service> controller : running.values()) {
            controller.destroy();
        }
        System.clearProperty("cast.airplay.interface");
    }

    /** Starts what the app asked to start, until it asks for nothing more; as the system would. */
    private void deliverStartedServices() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowApp.getNextStartedService();
            if (intent == null) {
                return;
            }
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            Class<? extends Service> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            ServiceController<? extends Service> controller = running.get(component.getClassName());
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                running.put(component.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, round + 1);
        }
    }

    private Service service(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : controller.get();
    }

    private void stopService(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = running.remove(type.getName());
        controller.destroy();
    }

    private static void awaitRegistration(RegistrationHolder holder) throws InterruptedException {
        for (int i = 0; i < 300 && holder.registration == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void bootAfterAgreementRunsTheChainAndAirPlayIsFoundOnceOnLoopbackUnderTheNameSetBeforeTheRestart() throws Exception {
        String name = "tv-" + Long.toHexString(System.nanoTime());
        AppPreferences.setDeviceName(AppPreferences.CUSTOM_NAME_ID, name);
        AgreementState.setAgreed(true);
        new XileStartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        deliverStartedServices();

        Service daemon = service(DaemonService.class);
        assertEquals(4101, shadowOf(daemon).getLastForegroundNotificationId());
        Notification notification = shadowOf(daemon).getLastForegroundNotification();
        assertEquals("cast_receiver", notification.getChannelId());
        assertNotNull(notification.getSmallIcon());

        XileCastService cast = (XileCastService) service(XileCastService.class);
        assertNotNull(cast);
        assertEquals(0x9527, shadowOf(cast).getLastForegroundNotificationId());
        assertTrue(((android.net.wifi.WifiManager.WifiLock) cast.wifiLockHolder.host).isHeld());
        assertNotNull(service(com.yueshi.mediarender.service.MediaRenderService.class));
        assertNotNull(service(com.fenvinia.service.MediaRenderService.class));
        assertTrue(PlatinumJniProxy.isRunning());

        // Setup is once: a later start command only refreshes the notification.
        unnamed.CollectUtils.startDaemon(app);
        Intent again = shadowApp.getNextStartedService();
        running.get(DaemonService.class.getName()).withIntent(again).startCommand(0, 99);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedService());
        assertEquals(4101, shadowOf(daemon).getLastForegroundNotificationId());

        awaitRegistration(cast.registrations.primary);
        awaitRegistration(cast.registrations.secondary);
        // The restart tile's command registers AirPlay again under the name now set, in place of the old.
        Object[] before = {cast.registrations.primary.registration, cast.registrations.secondary.registration};
        AppPreferences.setDeviceName(AppPreferences.CUSTOM_NAME_ID, name + " 客厅");
        cast.onStartCommand(new Intent().putExtra("cmd", 2), 0, 100);
        deliverStartedServices();
        for (int i = 0; i < 300; i++) {
            Object primary = cast.registrations.primary.registration;
            Object secondary = cast.registrations.secondary.registration;
            if (primary != null && primary != before[0] && secondary != null && secondary != before[1]) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotSame(before[0], cast.registrations.primary.registration);
        JmDNS phone = JmDNS.create(InetAddress.getByName("127.0.0.1"), "phone-" + Long.toHexString(System.nanoTime()));
        try {
            ServiceInfo tv = null;
            int named = 0;
            for (ServiceInfo found : phone.list("_airplay._tcp.local.", 10000)) {
                if (found.getName().startsWith(name)) {
                    named++;
                    tv = found;
                }
            }
            assertEquals("one AirPlay service, the old one withdrawn", 1, named);
            assertEquals(name + " 客厅", tv.getName());
            assertEquals(CastConfig.AIRPLAY_PORT, tv.getPort());
        } finally {
            phone.close();
        }
    }

    @Test
    public void notAgreedDaemonStopsItselfWithoutStartingAnything() throws Exception {
        AgreementState.setAgreed(false);
        new XileStartupReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        deliverStartedServices();

        Service daemon = service(DaemonService.class);
        assertTrue(shadowOf(daemon).isStoppedBySelf());
        assertNull(shadowOf(daemon).getLastForegroundNotification());
        assertNull(service(XileCastService.class));
        assertFalse(CastSessions.started);
    }

    @Test
    public void stopTearsTheChainDownAndAStartAfterwardsBringsItBack() throws Exception {
        AgreementState.setAgreed(true);
        unnamed.CollectUtils.startDaemon(app);
        deliverStartedServices();
        XileCastService cast = (XileCastService) service(XileCastService.class);
        awaitRegistration(cast.registrations.primary);
        android.net.wifi.WifiManager.WifiLock lock = (android.net.wifi.WifiManager.WifiLock) cast.wifiLockHolder.host;

        // The daemon's end stops the cast service, which stops renderers and registrations.
        stopService(DaemonService.class);
        assertFalse(CastSessions.started);
        assertEquals(XileCastService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        stopService(XileCastService.class);
        assertNull(cast.registrations.primary.registration);
        assertNull(cast.registrations.secondary.registration);
        assertFalse(lock.isHeld());
        assertFalse(PlatinumJniProxy.isRunning());

        unnamed.CollectUtils.startDaemon(app);
        deliverStartedServices();
        assertTrue(CastSessions.started);
        assertNotNull(service(XileCastService.class));
    }

    @Test
    public void castCommandsAndANetworkRegainedStopAndRestartTheRenderers() throws Exception {
        SessionManager.INSTANCE.init(app, CastConfig.defaults());
        XileCastService cast = Robolectric.buildService(XileCastService.class).create().get();

        cast.onStartCommand(new Intent().putExtra("cmd", 3), 0, 1);
        assertEquals(com.yueshi.mediarender.service.MediaRenderService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(com.fenvinia.service.MediaRenderService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());

        cast.onStartCommand(new Intent().putExtra("cmd", 2), 0, 2);
        assertEquals("com.yueshi.restart.engine", shadowApp.getNextStartedService().getAction());
        assertEquals("com.fenvinia.start.engine", shadowApp.getNextStartedService().getAction());

        // Off the network nothing restarts; back on it both engines start again.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cast.connected);
        assertNull(shadowApp.getNextStartedService());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.yueshi.restart.engine", shadowApp.getNextStartedService().getAction());
        assertEquals("com.fenvinia.start.engine", shadowApp.getNextStartedService().getAction());
        cast.onDestroy();
    }

    @Test
    public void aControlPointsRequestsOpenAndSeekThePlayerAndCastCountsNeverGoBelowZero() throws Exception {
        AgreementState.setAgreed(true);
        unnamed.CollectUtils.startDaemon(app);
        deliverStartedServices();

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_SET_URI, "http://127.0.0.1:8080/a.mp4", "");
        Intent player = shadowApp.getNextStartedActivity();
        assertEquals("com.fenvinia.video.VideoActivity", player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/a.mp4", player.getStringExtra("param_metadata_url"));
        assertEquals(1, CastSessions.activeCount.get());

        final int[] seekMs = {-1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seekMs[0] = intent.getIntExtra("get_param_seekps", -1);
            }
        }, new IntentFilter("com.yueshi.control.seekps_command"));
        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_SEEK, "0:01:30.5", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90500, seekMs[0]);

        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_STOP, "", "");
        PlatinumJniProxy.deliverAction(PlatinumJniProxy.ACTION_STOP, "", "");
        assertEquals(0, CastSessions.activeCount.get());
    }
}
