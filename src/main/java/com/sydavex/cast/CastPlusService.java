package com.sydavex.cast;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.PlayerClient;
import com.huawei.castpluskit.ProjectionDevice;
import com.sydavex.cast.ui.home.HomeActivity;

import java.lang.ref.WeakReference;

import unnamed.CacheRepository;
import unnamed.CastBroadcastReceiver;
import unnamed.MessageDispatchHandler;
import unnamed.PinCodeHelper;
import unnamed.ScreenWakeup;

/**
 * The Cast+ receiver: it runs the Cast+ kit's PlayerClient, turns the kit's events into messages
 * of a MessageDispatchHandler (type 0, on the main thread) that show the PIN and the player, and
 * takes the screens' commands from the local broadcast bus (CastBroadcastReceiver type 3).
 * DaemonService starts it.
 */
public class CastPlusService extends Service {
    public static final String actionHidePin = "com.sydavex.cast.castplus.HIDE_PIN";
    public static final String actionHidePlay = "com.sydavex.cast.castplus.HIDE_PLAY";
    public static final String actionNetworkQuality = "com.sydavex.cast.castplus.NETWORK_QUALITY";
    public static final String actionSetDiscoverable = "com.sydavex.cast.castplus.SET_DISCOVERABLE";
    public static final String actionModeChange = "com.sydavex.cast.castplus.MODE_CHANGE";
    public static final String actionDisconnect = "com.sydavex.cast.castplus.DISCONNECT";
    public static final String actionPlay = "com.sydavex.cast.castplus.PLAY";
    public static final String actionPause = "com.sydavex.cast.castplus.PAUSE";

    /** The name this TV was last made discoverable under. */
    public static String lastSinkId;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Makes the TV discoverable (posted 200 ms after the request, so a burst makes one call). */
    public final Runnable hideTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setDiscoverable(true);
            updateAuthMode(false);
        }
    };
    public PlayerClient playerClient;
    public ProjectionDevice projectionDevice;
    public boolean playPending;
    public boolean pinShowing;
    public final ScreenWakeup pendingTasks = new ScreenWakeup();
    public WeakReference<HomeActivity> pinActivityRef;
    public WeakReference<HomeActivity> playActivityRef;

    private MessageDispatchHandler callbackHandler;
    private CastBroadcastReceiver commandReceiver;
    private final IEventListener eventListener = new IEventListener.Stub() {
        @Override
        public boolean onEvent(Event event) {
            return callbackHandler.sendMessage(callbackHandler.obtainMessage(event.getEventId()));
        }

        @Override
        public boolean onDisplayEvent(int eventId, DisplayInfo displayInfo) {
            return callbackHandler.sendMessage(callbackHandler.obtainMessage(eventId, displayInfo));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callbackHandler = new MessageDispatchHandler(this, Looper.getMainLooper(), 0);
        commandReceiver = new CastBroadcastReceiver(3, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionSetDiscoverable);
        filter.addAction(actionModeChange);
        filter.addAction(actionDisconnect);
        filter.addAction(actionPlay);
        filter.addAction(actionPause);
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);
        playerClient = PlayerClient.getInstance();
        playerClient.init(this);
        playerClient.registerCallback(eventListener);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(hideTimeoutTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        stopCasting();
        playerClient.unregisterCallback(eventListener);
        playerClient.release();
        pendingTasks.clear();
        super.onDestroy();
    }

    /** Shows or hides this TV to senders, under the device name (the one set in settings, else the model). */
    public void setDiscoverable(boolean discoverable) {
        String name = CacheRepository.deviceName.getValue();
        lastSinkId = name;
        playerClient.setDiscoverable(discoverable, name);
    }

    /** A new or changed password (or none) from the password pad: the auth mode follows it. */
    public void refreshAuthMode(boolean isNewPwd) {
        updateAuthMode(isNewPwd);
    }

    /** Password mode with the custom password when one is set, else PIN mode. */
    public void updateAuthMode(boolean isNewPwd) {
        if (PinCodeHelper.isCustomPin()) {
            playerClient.setAuthMode(new AuthInfo(2, PinCodeHelper.customPin(), isNewPwd));
        } else {
            playerClient.setAuthMode(new AuthInfo(1));
        }
    }

    /** Plays the sender's stream; playPending stays set while there is nothing to play yet. */
    public void startPlayback() {
        playPending = !playerClient.play();
    }

    public void pausePlayback() {
        playerClient.pause();
    }

    /** Drops the play surface and the screens of the cast. */
    public void stopCasting() {
        playPending = false;
        playerClient.setHiSightSurface(null);
        hidePinActivity();
        hidePlayView();
    }

    /** Hides the PIN, in HomeActivity's overlay or the PIN screen. */
    public void hidePinActivity() {
        pinShowing = false;
        HomeActivity home = pinActivityRef != null ? pinActivityRef.get() : null;
        pinActivityRef = null;
        if (home != null) {
            home.removeOverlay();
        }
        dismissPinActivity();
    }

    /** Closes the PIN screen, if one is open. */
    public void dismissPinActivity() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(actionHidePin));
    }

    /** Takes the play overlay off the home screen that shows it; the play screen closes on actionHidePlay. */
    public void hidePlayView() {
        HomeActivity home = playActivityRef != null ? playActivityRef.get() : null;
        playActivityRef = null;
        if (home != null && home.hintController != null) {
            View root = home.hintController.root;
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            home.hintController = null;
            home.pendingAction = null;
            home.overlayVisibleState.setValue(home.overlayView != null);
        }
    }
}
