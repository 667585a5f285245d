/*
 * Runs a sticky foreground service for the cast receiver. When CollectUtils.isEnabled is false,
 * onStartCommand stops the service. Otherwise it posts an ongoing notification. On this instance's
 * first start it also starts the remote watcher, initializes SessionManager, starts
 * XileCastService and CastPlusService, arms a 60-second timeout and launches a startup coroutine.
 * serviceStarted guards that one-time work. The static CastSessions.started flag is shared with
 * onDestroy: when the flag is set, onDestroy clears it, cancels the timeout and stops both
 * services, and it always launches a shutdown coroutine if the instance had started.
 */
package com.sydavex.cast.content;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sydavex.cast.App;
import com.sydavex.cast.hook.NlShim;
import com.sydavex.cast.sdk.XileCastService;

import kotlinx.coroutines.CoroutineScope;

import unnamed.AppContext;
import unnamed.BuildersKt;
import unnamed.CastConfig;
import unnamed.CastSessions;
import unnamed.CollectUtils;
import unnamed.FailureResult;
import unnamed.LogLevel;
import unnamed.NotificationFactory;
import unnamed.ServiceStarter;
import unnamed.SessionManager;
import unnamed.ShutdownTaskLambda;
import unnamed.StartupTaskLambda;
import unnamed.TimeoutTask;

public final class DaemonService extends Service {

    /**
     * Always 0; it is assigned in the static block at the end of the class.
     */
    public static final int startFlags;
    /**
     * Per instance. It is set once in onStartCommand and tells onDestroy whether there is anything
     * to undo.
     */
    public boolean serviceStarted;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public final void onDestroy() {
        // If every start command was rejected by the isEnabled check, onDestroy skips all
        // teardown.
        if (serviceStarted) {
            if (CastSessions.started) {
                // The flag is cleared before the services are stopped, so a later first start runs
                // the initialization again.
                CastSessions.started = false;
                // Cancels the pending timeout so it cannot fire after the cast services are
                // stopped.
                CastSessions.handler.removeCallbacks(CastSessions.timeoutTask);
                App app = App.current;
                Context context = AppContext.get();
                context.stopService(new Intent(context, XileCastService.class));
                context.stopService(new Intent(context, com.sydavex.cast.CastPlusService.class));
            }

            CoroutineScope scope = App.serviceScope.getValue();
            // Shutdown work is handed to the app-wide service scope rather than run inline in
            // onDestroy.
            BuildersKt.launch(scope, null, null, new ShutdownTaskLambda(null, 3), 3);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf plus START_NOT_STICKY keeps the system from recreating a disabled service.
        if (!CollectUtils.isEnabled(this)) {
            stopSelf(startId);
            return Service.START_NOT_STICKY;
        }

        // Uses channel id "cast_receiver". The same string resource id is also used as the content
        // text below.
        NotificationCompat.Builder builder = NotificationFactory.createBuilder(this, "cast_receiver", 2131755095, 2);

        builder.setContentText(getString(2131755095));

        // Request code 4101 with FLAG_UPDATE_CURRENT replaces any earlier pending intent. Recent
        // Android versions require a mutability flag such as FLAG_IMMUTABLE.
        // HomeActivity is named, not linked, until it is in the build.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 4101,
                new Intent().setClassName(this, "com.sydavex.cast.ui.home.HomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true);

        Notification notification = builder.build();
        // Runs on every start command, so repeated starts reuse id 4101 and replace the same
        // notification. That number is also the pending intent's request code.
        startForeground(4101, notification);

        // Later start commands on this instance only refresh the notification.
        if (!serviceStarted) {
            serviceStarted = true;
            App app = App.current;
            AppContext.get().startRemoteWatcher();
            Handler handler = CastSessions.handler;
            Context applicationContext = getApplicationContext();
            int sdkInt = Build.VERSION.SDK_INT;
            // On newer SDKs the cast server is only started once local network access is granted
            if (sdkInt < 37 || ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_LOCAL_NETWORK") == 0) {
                // CastSessions.started is static and outlives this instance, so initialization
                // done earlier in the process is not repeated.
                if (CastSessions.started) {
                    // Log message is built but not written
                    if (2 >= LogLevel.threshold) {
                        StringsKt.isBlank("XileCast");
                        Object result;
                        try {
                            result = "CastUtil already initialized, skip";
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }
                        Throwable failure = FailureResult.exceptionOrNull(result);
                        String message = (String) (failure != null
                                ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                : result);
                    }
                } else {
                    // Set before initialization and reset to false in the catch, so a failed
                    // attempt leaves it clear and a later first start retries.
                    CastSessions.started = true;
                    try {
                        NlShim.prepareAirplay();
                        SessionManager manager = SessionManager.INSTANCE;
                        manager.init(applicationContext, CastConfig.defaults());
                        CastSessions.prepare();
                        manager.listener = CastSessions.listener;
                        // manager.context is expected to be set by init. If it is null, the
                        // exception is caught below and the flag is reset.
                        Context serverContext = manager.context;
                        if (serverContext == null) {
                            throw new IllegalArgumentException("You should init before start server");
                        }
                        Intent serverIntent = new Intent(serverContext, XileCastService.class);
                        // Passes cmd=1 to the server service.
                        serverIntent.putExtra("cmd", 1);
                        // From API 26 background service starts are restricted, so the
                        // foreground-start helper is used there.
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForegroundCompat(serverContext, serverIntent);
                        } else {
                            serverContext.startService(serverIntent);
                        }
                        Handler timeoutHandler = CastSessions.handler;
                        TimeoutTask timeoutTask = CastSessions.timeoutTask;
                        // Removing before posting keeps exactly one timeout pending and restarts
                        // the 60000 ms window.
                        timeoutHandler.removeCallbacks(timeoutTask);
                        timeoutHandler.postDelayed(timeoutTask, 60000L);
                    } catch (Throwable e) {
                        if (3 >= LogLevel.threshold) {
                            StringsKt.isBlank("XileCast");
                            Object result;
                            try {
                                result = "init1";
                            } catch (Throwable logError) {
                                result = ResultKt.createFailure(logError);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(result);
                            String message = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : result);
                            // Logged only when the threshold is 3 or lower, with the caught
                            // throwable attached.
                            Log.e("XileCast", message, e);
                        }
                        CastSessions.started = false;
                    }
                    // Sits outside the first try, so CastPlusService is started even when server
                    // initialization failed; its own failure is caught separately.
                    try {
                        applicationContext.startService(new Intent(applicationContext, com.sydavex.cast.CastPlusService.class));
                    } catch (Throwable e) {
                        if (3 >= LogLevel.threshold) {
                            StringsKt.isBlank("XileCast");
                            Object result;
                            try {
                                result = "init2";
                            } catch (Throwable logError) {
                                result = ResultKt.createFailure(logError);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(result);
                            String message = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : result);
                        }
                    }
                }
            }

            CoroutineScope scope = App.serviceScope.getValue();
            // Launched on every first start, including when initialization was skipped or the
            // local network permission is missing.
            BuildersKt.launch(scope, null, null, new StartupTaskLambda(null, 0), 3);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    static {
        startFlags = 0;
    }
}
