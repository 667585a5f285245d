/*
 * Routes each incoming Message to one of several unrelated targets, picked by the integer type
 * given at construction, with the target object cast to the class that type expects. Type 0 drives
 * the screen-cast service: it sets the capture capability from the display size, shows or hides
 * the PIN and play screens, and forwards network quality and connection choices. Types 1 and 2
 * close image screens. Type 3 drains queued local broadcasts. Type 4 keeps a registry of messenger
 * clients. Types 5 and 6 refresh music screens, type 7 hides playback controls, and any other type
 * repeatedly refreshes a player statistics panel every 500 ms.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.collections.ArraysKt;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.app.PlaybackFragment;

import com.sydavex.cast.R;
import com.huawei.castpluskit.ConnectRequestChoice;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.HiSightCapability;
import com.huawei.castpluskit.ProjectionDevice;
import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.ui.home.HomeActivity;
import com.yueshi.mediarender.image.ImageActivity;
import com.yueshi.mediarender.music.MusicActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

/**
 * Each instance serves one target for its whole life, because type and target are final and set
 * only by the two constructors; the same Handler subclass is reused across many screens and
 * services by switching on type.
 */
public final class MessageDispatchHandler extends Handler {

    /** Selects which target type and message set this handler serves. */
    public final int type;
    /**
     * Held as Object and cast inside handleMessage to the class that matches type. A target of the
     * wrong class for its type fails with ClassCastException on the first message it handles.
     */
    public final Object target;

    /**
     * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
     * builds this handler; use the other constructor to pick the Looper explicitly.
     */
    public MessageDispatchHandler(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Every branch returns on its own. The type 3 drain loop leaves only through a return, so
        // no case falls into the next.
        switch (this.type) {
            case 0: {
                message.getClass();
                // Each log site follows this pattern: it is gated on the shared LogLevel
                // threshold, builds its text inside a try, and turns a thrown error into a failure
                // value. That failure is then rendered as "<log message failed: ...>", so building
                // a log line never throws into the dispatch logic.
                if (2 >= LogLevel.threshold) {
                    StringsKt.isBlank("CastPlusService");
                    Object logResult;
                    try {
                        String text = ("callbackHandler: " + message.what).toString();
                        logResult = text == null ? "" : text;
                    } catch (Throwable e) {
                        logResult = ResultKt.createFailure(e);
                    }
                    Throwable failure = FailureResult.exceptionOrNull(logResult);
                    String logMessage = (String) (failure != null
                            ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                            : logResult);
                }
                int what = message.what;
                switch (what) {
                    // A session has started. The capture size is chosen from the device's real
                    // screen size, sent to the player client as its capability, and then the
                    // service stops advertising itself, either at once or after a short delay.
                    case 4001: {
                        Context context = (CastPlusService) this.target;
                        Object systemService = context.getSystemService("window");
                        WindowManager windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
                        Point point = new Point();
                        // With no WindowManager, the Point stays 0x0, which sends control to the
                        // DisplayMetrics fallback below. The same fallback is used when
                        // getRealSize reports a zero or negative side.
                        if (windowManager != null) {
                            windowManager.getDefaultDisplay().getRealSize(point);
                        }
                        int width = point.x;
                        int height = point.y;
                        if (width <= 0 || height <= 0) {
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            width = displayMetrics.widthPixels;
                            height = displayMetrics.heightPixels;
                        }
                        // Orientation is normalised by comparing the longer side with max and the
                        // shorter with min. Clamping both to at least 1 keeps the tier checks well
                        // defined even with broken metrics.
                        int max = Math.max(width, height);
                        int min = Math.min(width, height);
                        if (max < 1) {
                            max = 1;
                        }
                        if (min < 1) {
                            min = 1;
                        }
                        VideoSize tier;
                        // Tiers are inclusive of the lower bounds. A 1280x720 screen (min 720, max
                        // 1280) gets 1280x720, and a 2560x1440 screen (min 1440, max 2560) gets
                        // 1920x1080. A 3840x2160 screen has min 2160, which is at least 1800, so
                        // it gets 3840x2160.
                        if (min < 1800 && max < 3000) {
                            if (min < 900 && max < 1600) {
                                tier = new VideoSize(1280, 720);
                            } else {
                                tier = new VideoSize(1920, 1080);
                            }
                        } else {
                            tier = new VideoSize(3840, 2160);
                        }
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                String text = ("setCapability tier=" + tier.width + "x" + tier.height).toString();
                                logResult = text == null ? "" : text;
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        int videoWidth = tier.width;
                        int videoHeight = tier.height;
                        String sinkId = CastPlusService.lastSinkId;
                        // The chosen tier is passed for both pairs of size arguments, and the
                        // frame rate is fixed at 30.
                        HiSightCapability hiSightCapability = new HiSightCapability(videoWidth, videoHeight, videoWidth, videoHeight);
                        hiSightCapability.setVideoFps(30);
                        // MediaTek decoders on Android 10 and older need a special codec configure flag
                        boolean mtkOptimize;
                        // The check runs only at SDK level Q or lower. There, a chip family match
                        // on the lower-cased hardware name, the board name or the
                        // ro.board.platform property sets the flag, and so does any non-empty
                        // ro.mediatek.platform property. On newer releases the flag is never set.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            String hardware = Build.HARDWARE;
                            String lowerHardware = hardware != null ? hardware.toLowerCase(Locale.ROOT) : null;
                            if (lowerHardware == null) {
                                lowerHardware = "";
                            }
                            String board = Build.BOARD;
                            String lowerBoard = board != null ? board.toLowerCase(Locale.ROOT) : null;
                            if (lowerBoard == null) {
                                lowerBoard = "";
                            }
                            if (!StringsKt.startsWith(lowerHardware, "mt", false) && !StringsKt.contains(lowerHardware, "mediatek", false) && !StringsKt.startsWith(lowerBoard, "mt", false) && !StringsKt.contains(lowerBoard, "mediatek", false)) {
                                String boardPlatform = FlowBuilders.getSystemProperty("ro.board.platform").toLowerCase(Locale.ROOT);
                                boardPlatform.getClass();
                                if (!StringsKt.startsWith(boardPlatform, "mt", false) && !StringsKt.contains(boardPlatform, "mediatek", false)) {
                                    String mediatekPlatform = FlowBuilders.getSystemProperty("ro.mediatek.platform").toLowerCase(Locale.ROOT);
                                    mediatekPlatform.getClass();
                                    mtkOptimize = mediatekPlatform.length() > 0;
                                } else {
                                    mtkOptimize = true;
                                }
                            } else {
                                mtkOptimize = true;
                            }
                        } else {
                            mtkOptimize = false;
                        }
                        if (mtkOptimize) {
                            hiSightCapability.setMediaCodecConfigureFlag(2);
                        }
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                String text = ("setCapability: " + videoWidth + "x" + videoHeight + "@30fps, flag="
                                        + hiSightCapability.getMediaCodecConfigureFlag() + ", mtkOpt=" + mtkOptimize).toString();
                                logResult = text != null ? text : "";
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        // The capability is sent before any hiding happens, so the player client
                        // has its configuration before the service stops being discoverable.
                        castPlusService.playerClient.setCapability(hiSightCapability);
                        boolean delayHide = PinCodeHelper.shouldDelayHide();
                        CastPlusService service = (CastPlusService) this.target;
                        // Any queued hideTimeoutTask is removed before reposting it, so at most
                        // one delayed hide is pending and it runs 200 ms after the latest request.
                        // Otherwise discoverability and auth mode are turned off at once.
                        if (delayHide) {
                            service.mainHandler.removeCallbacks(service.hideTimeoutTask);
                            service.mainHandler.postDelayed(service.hideTimeoutTask, 200L);
                        } else {
                            service.setDiscoverable(false);
                            ((CastPlusService) this.target).updateAuthMode(false);
                        }
                        return;
                    }
                    // The session has ended. The service records the event, closes its PIN and
                    // play screens, and then sends a local broadcast of actionHidePlay so that any
                    // screen listening in this process can close as well.
                    case 4004: {
                        ContextHolder.app();
                        Analytics.logEvent(ContextHolder.app(), "cast_off");
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        String sinkId = CastPlusService.lastSinkId;
                        castPlusService.hidePinActivity();
                        ((CastPlusService) this.target).hidePlayView();
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                logResult = "hidePlayActivity";
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        Intent intent = new Intent(CastPlusService.actionHidePlay);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.app()).sendBroadcast(intent);
                        return;
                    }
                    // playPending is raised before startPlayback is called, so the flag is already
                    // set for anything startPlayback reads or triggers.
                    case 4006: {
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        castPlusService.playPending = true;
                        castPlusService.startPlayback();
                        return;
                    }
                    // A connection request has arrived and needs a PIN. pendingTasks is registered
                    // against the application context and then cleared, and pinShowing is set to
                    // true before the payload is checked. A message without a DisplayInfo
                    // therefore still leaves pinShowing true and only logs.
                    case 4010: {
                        ContextHolder.app();
                        Analytics.logEvent(ContextHolder.app(), "screenmira_receive");
                        ((CastPlusService) this.target).pendingTasks.register(ContextHolder.app());
                        ((CastPlusService) this.target).pendingTasks.clear();
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        castPlusService.pinShowing = true;
                        Object obj = message.obj;
                        DisplayInfo displayInfo = obj instanceof DisplayInfo ? (DisplayInfo) obj : null;
                        if (displayInfo == null) {
                            if (2 >= LogLevel.threshold) {
                                StringsKt.isBlank("CastPlusService");
                                Object logResult;
                                try {
                                    logResult = "displayInfo is null.";
                                } catch (Throwable e) {
                                    logResult = ResultKt.createFailure(e);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(logResult);
                                String logMessage = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                        : logResult);
                            }
                            return;
                        }
                        ProjectionDevice projectionDevice = displayInfo.getProjectionDevice();
                        CastPlusService pinService = (CastPlusService) this.target;
                        // A custom PIN from PinCodeHelper takes the place of the one in the
                        // DisplayInfo. The getClass calls that follow throw NullPointerException
                        // if either the PIN or the device name is null.
                        String pinCode = PinCodeHelper.isCustomPin() ? PinCodeHelper.customPin() : displayInfo.getPinCode();
                        String deviceName = projectionDevice.getDeviceName();
                        pinCode.getClass();
                        deviceName.getClass();
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                logResult = "showPinActivity";
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
                        Activity resumedActivity = ActivityTracker.getResumedActivity();
                        HomeActivity homeActivity = resumedActivity instanceof HomeActivity ? (HomeActivity) resumedActivity : null;
                        // The PIN is drawn inline only when the resumed screen is HomeActivity and
                        // the PIN has exactly six characters, one for each digit view. In every
                        // other case, such as a five-character custom PIN, a separate activity is
                        // launched through ShowPinTask.
                        if (homeActivity != null && pinCode.length() == 6) {
                            // Any separate PIN activity is dismissed and any existing overlay is
                            // removed before the new one is added, so only one PIN view is on
                            // screen at a time.
                            pinService.dismissPinActivity();
                            homeActivity.removeOverlay();
                            ViewGroup contentView = (ViewGroup) homeActivity.findViewById(android.R.id.content);
                            PinCodeBinding binding = PinCodeBinding.inflate(homeActivity.getLayoutInflater(), contentView);
                            LinearLayout root = binding.root;
                            binding.deviceNameView.setText(deviceName);
                            int digitIndex = 0;
                            // Each of the six TextViews gets the character at its index: for the
                            // PIN "482913", the first view shows "4" and the sixth shows "3". The
                            // length check above keeps charAt within range.
                            for (Object digitView : ArraysKt.asList(new TextView[]{binding.firstDigit, binding.secondDigit, binding.thirdDigit, binding.fourthDigit, binding.fifthDigit, binding.sixthDigit})) {
                                int nextIndex = digitIndex + 1;
                                if (digitIndex < 0) {
                                    throw new ArithmeticException("Index overflow has happened.");
                                }
                                ((TextView) digitView).setText(String.valueOf(pinCode.charAt(digitIndex)));
                                digitIndex = nextIndex;
                            }
                            // The value -16777216 is opaque black in ARGB. Making the root
                            // clickable lets it take touches, so the screen beneath does not react
                            // while the PIN covers it.
                            root.setBackgroundColor(-16777216);
                            root.setClickable(true);
                            contentView.addView(root);
                            homeActivity.overlayView = root;
                            homeActivity.overlayVisibleState.setValue(Boolean.TRUE);
                            // Keeping only a weak reference lets the HomeActivity be collected
                            // normally, while the service can still reach the inline PIN host
                            // later.
                            pinService.pinActivityRef = new WeakReference<>(homeActivity);
                        } else {
                            // If the launch throws, the error is only logged at level 3 under the
                            // "ContextExt" tag. Execution then goes on and still sends the
                            // connection choice below.
                            try {
                                ActivityLauncher.startActivityByType(pinService, new ShowPinTask(pinService, pinCode, deviceName));
                            } catch (Throwable e) {
                                if (3 >= LogLevel.threshold) {
                                    StringsKt.isBlank("ContextExt");
                                    Object logResult;
                                    try {
                                        logResult = "startActivityByType";
                                    } catch (Throwable e1) {
                                        logResult = ResultKt.createFailure(e1);
                                    }
                                    Throwable failure = FailureResult.exceptionOrNull(logResult);
                                    String logMessage = (String) (failure != null
                                            ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                            : logResult);
                                }
                            }
                        }
                        // The connection choice is sent and the device is stored on both paths,
                        // whether the PIN was shown inline or in an activity.
                        pinService.playerClient.setConnectRequestChooseResult(new ConnectRequestChoice(2, projectionDevice));
                        castPlusService.projectionDevice = projectionDevice;
                        return;
                    }
                    case 4011: {
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        String sinkId = CastPlusService.lastSinkId;
                        castPlusService.hidePinActivity();
                        return;
                    }
                    // The PIN step is over and projection begins. The PIN screen is hidden and
                    // pendingTasks is reset the same way as for a new request. A DisplayInfo is
                    // needed to store the device and show the play screen; a message without one
                    // stops after the PIN is hidden.
                    case 4012: {
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        String sinkId = CastPlusService.lastSinkId;
                        castPlusService.hidePinActivity();
                        ((CastPlusService) this.target).pendingTasks.register(ContextHolder.app());
                        ((CastPlusService) this.target).pendingTasks.clear();
                        Object obj = message.obj;
                        DisplayInfo displayInfo = obj instanceof DisplayInfo ? (DisplayInfo) obj : null;
                        if (displayInfo == null) {
                            if (2 >= LogLevel.threshold) {
                                StringsKt.isBlank("CastPlusService");
                                Object logResult;
                                try {
                                    logResult = "displayInfo is null.";
                                } catch (Throwable e) {
                                    logResult = ResultKt.createFailure(e);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(logResult);
                                String logMessage = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                        : logResult);
                            }
                            return;
                        }
                        ((CastPlusService) this.target).projectionDevice = displayInfo.getProjectionDevice();
                        CastPlusService playService = (CastPlusService) this.target;
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                logResult = "showPlayActivity";
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        ActivityTracker activityTracker = ActivityTracker.INSTANCE;
                        Activity resumedActivity = ActivityTracker.getResumedActivity();
                        HomeActivity homeActivity = resumedActivity instanceof HomeActivity ? (HomeActivity) resumedActivity : null;
                        // playActivityRef is updated before the duplicate check. If HomeActivity
                        // already has a hintController, a play overlay exists, so the method
                        // returns without adding a second one.
                        if (homeActivity != null) {
                            playService.playActivityRef = new WeakReference<>(homeActivity);
                            // The two ServiceCallback objects are handed to the surface callback
                            // with different type codes, 0 and 1, and the DispatchAction becomes
                            // both the activity's pendingAction and the click handler of the
                            // primary view.
                            ServiceCallback onSurfaceReady = new ServiceCallback(0, playService);
                            ServiceCallback onSurfaceReleased = new ServiceCallback(1, playService);
                            DispatchAction closeAction = new DispatchAction(0, playService);
                            if (homeActivity.hintController != null) {
                                return;
                            }
                            ViewGroup contentView = (ViewGroup) homeActivity.findViewById(android.R.id.content);
                            PlayActivityBinding binding = PlayActivityBinding.inflate(homeActivity.getLayoutInflater(), contentView);
                            SurfaceView surfaceView = binding.secondary;
                            View root = binding.root;
                            homeActivity.hintController = binding;
                            homeActivity.overlayVisibleState.setValue(Boolean.TRUE);
                            homeActivity.pendingAction = closeAction;
                            root.setBackgroundColor(-16777216);
                            root.setClickable(true);
                            // Keep-screen-on holds the display awake only while this root view is
                            // attached.
                            root.setKeepScreenOn(true);
                            binding.primary.setOnClickListener(new ClickAction(5, closeAction));
                            binding.primary.setVisibility(View.VISIBLE);
                            surfaceView.setSecure(false);
                            // The callback is added before the root is put into the content view,
                            // so it is in place when the SurfaceView first creates its surface.
                            surfaceView.getHolder().addCallback(new PlaySurfaceCallback(homeActivity, binding, onSurfaceReady, onSurfaceReleased));
                            contentView.addView(root);
                            return;
                        }
                        try {
                            ActivityLauncher.startActivityByType(playService, new ShowPlayTask(playService));
                        } catch (Throwable e) {
                            if (3 >= LogLevel.threshold) {
                                StringsKt.isBlank("ContextExt");
                                Object logResult;
                                try {
                                    logResult = "startActivityByType";
                                } catch (Throwable e1) {
                                    logResult = ResultKt.createFailure(e1);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(logResult);
                                String logMessage = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                        : logResult);
                            }
                        }
                        return;
                    }
                    // The link quality reported in the DisplayInfo is passed on unchanged as the
                    // int extra "networkQuality" of an actionNetworkQuality local broadcast, sent
                    // through the service's own context.
                    case 4013: {
                        Object obj = message.obj;
                        DisplayInfo displayInfo = obj instanceof DisplayInfo ? (DisplayInfo) obj : null;
                        if (displayInfo == null) {
                            if (2 >= LogLevel.threshold) {
                                StringsKt.isBlank("CastPlusService");
                                Object logResult;
                                try {
                                    logResult = "displayInfo is null.";
                                } catch (Throwable e) {
                                    logResult = ResultKt.createFailure(e);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(logResult);
                                String logMessage = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                        : logResult);
                            }
                            return;
                        }
                        int networkQuality = displayInfo.getNetworkQuality();
                        if (2 >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            Object logResult;
                            try {
                                String text = ("network quality update: " + networkQuality).toString();
                                logResult = text != null ? text : "";
                            } catch (Throwable e) {
                                logResult = ResultKt.createFailure(e);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(logResult);
                            String logMessage = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                    : logResult);
                        }
                        Intent intent = new Intent(CastPlusService.actionNetworkQuality);
                        intent.putExtra("networkQuality", networkQuality);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance((CastPlusService) this.target).sendBroadcast(intent);
                        return;
                    }
                    // A connection request that needs only confirmation. It resets pendingTasks
                    // and records the event like the PIN request, but shows no PIN. It stores the
                    // device and sends the same connection choice at once. A missing DisplayInfo
                    // and a missing projection device are handled the same way: the message is
                    // logged and dropped.
                    case 4014: {
                        ContextHolder.app();
                        Analytics.logEvent(ContextHolder.app(), "screenmira_receive");
                        ((CastPlusService) this.target).pendingTasks.register(ContextHolder.app());
                        ((CastPlusService) this.target).pendingTasks.clear();
                        Object obj = message.obj;
                        DisplayInfo displayInfo = obj instanceof DisplayInfo ? (DisplayInfo) obj : null;
                        ProjectionDevice projectionDevice = displayInfo != null ? displayInfo.getProjectionDevice() : null;
                        if (projectionDevice == null) {
                            if (2 >= LogLevel.threshold) {
                                StringsKt.isBlank("CastPlusService");
                                Object logResult;
                                try {
                                    logResult = "confirmation displayInfo is null.";
                                } catch (Throwable e) {
                                    logResult = ResultKt.createFailure(e);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(logResult);
                                String logMessage = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>')
                                        : logResult);
                            }
                            return;
                        }
                        CastPlusService castPlusService = (CastPlusService) this.target;
                        castPlusService.projectionDevice = projectionDevice;
                        castPlusService.playerClient.setConnectRequestChooseResult(new ConnectRequestChoice(2, projectionDevice));
                        return;
                    }
                    default:
                        return;
                }
            }
            // Types 1 and 2 do the same thing for two different image screen classes: message 2
            // finishes the screen, and every other message is ignored.
            case 1:
                if (message.what == 2) {
                    ((ImageActivity) this.target).finish();
                    return;
                }
                return;
            case 2:
                if (message.what == 2) {
                    ((com.fenvinia.image.ImageActivity) this.target).finish();
                    return;
                }
                return;
            case 3:
                // Pending broadcasts are taken as a snapshot under the receivers lock and the list
                // is cleared, then delivered outside the lock. This means receivers can post new
                // broadcasts or unregister without blocking.
                if (message.what == 1) {
                    LocalBroadcastHelper localBroadcastHelper = (LocalBroadcastHelper) this.target;
                    // The loop runs until a snapshot comes back empty, so broadcasts queued while
                    // a batch was being delivered are handled in the same message rather than
                    // waiting for another one.
                    while (true) {
                        int size;
                        ReceiverRecord[] records;
                        synchronized ((HashMap) localBroadcastHelper.receivers) {
                            size = ((ArrayList) localBroadcastHelper.pending).size();
                            if (size <= 0) {
                                return;
                            }
                            records = new ReceiverRecord[size];
                            ((ArrayList) localBroadcastHelper.pending).toArray(records);
                            ((ArrayList) localBroadcastHelper.pending).clear();
                        }
                        for (ReceiverRecord receiverRecord : records) {
                            int entryCount = ((ArrayList) receiverRecord.entries).size();
                            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                                ReceiverEntry receiverEntry = (ReceiverEntry) ((ArrayList) receiverRecord.entries).get(entryIndex);
                                // A receiver flagged as unregistered after its record was queued
                                // is skipped, even though it is still in the snapshot.
                                if (!receiverEntry.unregistered) {
                                    receiverEntry.receiver.onReceive(localBroadcastHelper.context, receiverRecord.intent);
                                }
                            }
                        }
                    }
                } else {
                    super.handleMessage(message);
                    return;
                }
            // Keeps the client map keyed by message.arg1: message 0 stores the sender's replyTo
            // Messenger under that key, and message 1 removes it. Any other message except 2 goes
            // to the base Handler.
            case 4: {
                MessengerUtils$ServerService serverService = (MessengerUtils$ServerService) this.target;
                ConcurrentHashMap clientMap = serverService.a;
                int what = message.what;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            super.handleMessage(message);
                            return;
                        }
                        int serviceCode = MessengerUtils$ServerService.d;
                        // After the message is handed to the service, the optional
                        // "MESSENGER_UTILS" string in its Bundle is looked up in
                        // ObjectCache.registry. SubscriberNotifier is called only when that key
                        // maps to an entry.
                        serverService.a(message);
                        Bundle data = message.getData();
                        if (data != null) {
                            String key = data.getString("MESSENGER_UTILS");
                            if (key != null && ObjectCache.registry.get(key) != null) {
                                SubscriberNotifier.notifyReceived();
                            }
                        }
                        return;
                    } else {
                        clientMap.remove(Integer.valueOf(message.arg1));
                        return;
                    }
                } else {
                    clientMap.put(message.arg1, message.replyTo);
                    return;
                }
            }
            // Types 5 and 6 share the same logic for two music screen classes. Message 1 updates
            // progress, 3 finishes the screen, 4 refreshes the receive speed, 5 detects stalls,
            // and 6 sets the cover art. All other messages are ignored.
            case 5: {
                MusicActivity musicActivity = (MusicActivity) this.target;
                int what = message.what;
                if (what != 1) {
                    if (what != 3) {
                        if (what != 4) {
                            if (what != 5) {
                                if (what != 6) {
                                    return;
                                }
                                Object obj = message.obj;
                                Drawable drawable = obj != null ? (Drawable) obj : null;
                                // A new cover is ignored while coverLocked is set or when the
                                // message carries no Drawable.
                                if (musicActivity.coverLocked || drawable == null) {
                                    return;
                                }
                                musicActivity.controls.setCover(drawable);
                                return;
                            }
                            PlayerHolder playerHolder = musicActivity.playerHolder;
                            int state = playerHolder.state;
                            // The position is read only in player states 1 and 2 and counts as 0
                            // in every other state. Because 0 never counts as stalled, a stopped
                            // or unprepared player does not show as paused.
                            int currentPosition = (state == 1 || state == 2) ? playerHolder.player.getCurrentPosition() : 0;
                            ProgressState progressState = musicActivity.progressState;
                            // The paused look is shown only when the position is non-zero and has
                            // not changed since the previous tick. For example, 5000 then 5000
                            // gives paused, 5000 then 5500 gives playing, and 0 always gives
                            // playing.
                            boolean stalled = (currentPosition == 0 || currentPosition != progressState.lastPosition) ? false : true;
                            musicActivity.controls.setPaused(stalled);
                            musicActivity.progressState.lastPosition = currentPosition;
                            return;
                        } else {
                            MusicControls musicControls = musicActivity.controls;
                            // Sampling is skipped while both the net and speed panels are hidden.
                            // The last sample stays in place, so the first sample after they
                            // appear again spans the whole hidden interval.
                            if (musicControls.netPanel.getVisibility() != View.VISIBLE && musicControls.speedPanel.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            long totalRxBytes = TrafficStats.getTotalRxBytes();
                            long elapsedMs = currentTimeMillis - ContextHolder.lastRxTime;
                            long receivedBytes = totalRxBytes - ContextHolder.lastRxBytes;
                            // Speed is bytes divided by milliseconds, which is roughly kilobytes
                            // per second. For example, 512000 bytes over 1000 ms gives 512.0 and
                            // is shown as "512KB/" followed by the unit string. When no time has
                            // passed, the previous speed is kept rather than dividing by zero.
                            if (elapsedMs > 0) {
                                ContextHolder.rxSpeed = (((float) receivedBytes) * 1.0f) / ((float) elapsedMs);
                            }
                            ContextHolder.lastRxTime = currentTimeMillis;
                            ContextHolder.lastRxBytes = totalRxBytes;
                            float speed = ContextHolder.rxSpeed;
                            MusicControls speedControls = musicActivity.controls;
                            speedControls.getClass();
                            String speedText = (int) speed + "KB/"
                                    + ((MusicActivity) speedControls.owner).getResources().getString(R.string.speed_unit_kbps);
                            speedControls.speedText.setText(speedText);
                            speedControls.speedTextAlt.setText(speedText);
                            return;
                        }
                    } else {
                        musicActivity.finish();
                        return;
                    }
                } else {
                    PlayerHolder playerHolder = musicActivity.playerHolder;
                    int state = playerHolder.state;
                    int currentPosition = (state == 1 || state == 2) ? playerHolder.player.getCurrentPosition() : 0;
                    MusicControls musicControls = musicActivity.controls;
                    // While the user is dragging the seek bar, only the separate progress view is
                    // updated, so the bar's thumb is not pulled away from under the drag.
                    if (!musicControls.seeking) {
                        musicControls.progressBar.setProgress(currentPosition);
                    }
                    ProgressUpdater.updateProgress(musicActivity.progressView, currentPosition);
                    return;
                }
            }
            case 6: {
                com.fenvinia.music.MusicActivity musicActivity = (com.fenvinia.music.MusicActivity) this.target;
                int what = message.what;
                if (what != 1) {
                    if (what != 3) {
                        if (what != 4) {
                            if (what != 5) {
                                if (what != 6) {
                                    return;
                                }
                                Object obj = message.obj;
                                Drawable drawable = obj != null ? (Drawable) obj : null;
                                if (musicActivity.coverLocked || drawable == null) {
                                    return;
                                }
                                musicActivity.controls.setCover(drawable);
                                return;
                            }
                            PlayerHolder playerHolder = musicActivity.playerHolder;
                            int state = playerHolder.state;
                            int currentPosition = (state == 1 || state == 2) ? playerHolder.player.getCurrentPosition() : 0;
                            ProgressTracker progressTracker = musicActivity.progressState;
                            boolean stalled = (currentPosition == 0 || currentPosition != progressTracker.lastPosition) ? false : true;
                            musicActivity.controls.setPaused(stalled);
                            musicActivity.progressState.lastPosition = currentPosition;
                            return;
                        } else {
                            MusicControls musicControls = musicActivity.controls;
                            if (musicControls.netPanel.getVisibility() != View.VISIBLE && musicControls.speedPanel.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            long totalRxBytes = TrafficStats.getTotalRxBytes();
                            // Same sampling as type 5, but the timestamps and speed are stored in
                            // SpeedSampler instead of ContextHolder, so the two music screens keep
                            // separate speed readings.
                            long elapsedMs = currentTimeMillis - SpeedSampler.lastTime;
                            long receivedBytes = totalRxBytes - SpeedSampler.lastBytes;
                            if (elapsedMs > 0) {
                                SpeedSampler.speed = (((float) receivedBytes) * 1.0f) / ((float) elapsedMs);
                            }
                            SpeedSampler.lastTime = currentTimeMillis;
                            SpeedSampler.lastBytes = totalRxBytes;
                            float speed = SpeedSampler.speed;
                            MusicControls speedControls = musicActivity.controls;
                            speedControls.getClass();
                            String speedText = (int) speed + "KB/"
                                    + ((com.fenvinia.music.MusicActivity) speedControls.owner).getResources().getString(R.string.speed_unit_kbps);
                            speedControls.speedText.setText(speedText);
                            speedControls.speedTextAlt.setText(speedText);
                            return;
                        }
                    } else {
                        musicActivity.finish();
                        return;
                    }
                } else {
                    PlayerHolder playerHolder = musicActivity.playerHolder;
                    int state = playerHolder.state;
                    int currentPosition = (state == 1 || state == 2) ? playerHolder.player.getCurrentPosition() : 0;
                    MusicControls musicControls = musicActivity.controls;
                    if (!musicControls.seeking) {
                        musicControls.progressBar.setProgress(currentPosition);
                    }
                    ProgressUpdater.updateProgressOf(musicActivity.progressView, currentPosition);
                    return;
                }
            }
            case 7:
                // Message 1 hides the leanback controls overlay, with animation, only if it is
                // visible. Nothing else is handled.
                if (message.what == 1) {
                    PlaybackFragment playbackFragment = (PlaybackFragment) this.target;
                    if (playbackFragment.isControlsOverlayVisible()) {
                        playbackFragment.hideControlsOverlay(true);
                        return;
                    }
                    return;
                }
                return;
            // Every unlisted type, including negative ones, treats target as a PlayerStats panel.
            // Message 1 refreshes all rows from the IjkMediaPlayer, whether used directly or
            // wrapped in a MediaPlayerProxy.
            default: {
                IjkMediaPlayer ijkMediaPlayer = null;
                PlayerStats playerStats = (PlayerStats) this.target;
                Handler handler = playerStats.handler;
                if (message.what != 1) {
                    return;
                }
                IMediaPlayer iMediaPlayer = playerStats.mediaPlayer;
                if (iMediaPlayer == null) {
                    return;
                }
                if (iMediaPlayer instanceof IjkMediaPlayer) {
                    ijkMediaPlayer = (IjkMediaPlayer) iMediaPlayer;
                } else if (iMediaPlayer instanceof MediaPlayerProxy) {
                    IMediaPlayer internalMediaPlayer = ((MediaPlayerProxy) iMediaPlayer).getInternalMediaPlayer();
                    if (internalMediaPlayer instanceof IjkMediaPlayer) {
                        ijkMediaPlayer = (IjkMediaPlayer) internalMediaPlayer;
                    }
                }
                // When the player is absent or is not an IjkMediaPlayer, the method returns
                // without rescheduling, so the periodic refresh stops until another message 1 is
                // sent.
                if (ijkMediaPlayer != null) {
                    int videoDecoder = ijkMediaPlayer.getVideoDecoder();
                    // Decoder code 1 is shown as "avcodec", 2 as "MediaCodec", and any other code
                    // as an empty string. The fps row puts the decode rate first and the output
                    // rate second.
                    playerStats.setValue(R.string.player_stats_video_decoder, videoDecoder != 1 ? videoDecoder != 2 ? "" : "MediaCodec" : "avcodec");
                    float videoOutputFramesPerSecond = ijkMediaPlayer.getVideoOutputFramesPerSecond();
                    float videoDecodeFramesPerSecond = ijkMediaPlayer.getVideoDecodeFramesPerSecond();
                    Locale locale = Locale.US;
                    playerStats.setValue(R.string.player_stats_fps, String.format(locale, "%.2f / %.2f", Float.valueOf(videoDecodeFramesPerSecond), Float.valueOf(videoOutputFramesPerSecond)));
                    long videoCachedDuration = ijkMediaPlayer.getVideoCachedDuration();
                    long audioCachedDuration = ijkMediaPlayer.getAudioCachedDuration();
                    long videoCachedBytes = ijkMediaPlayer.getVideoCachedBytes();
                    long audioCachedBytes = ijkMediaPlayer.getAudioCachedBytes();
                    long tcpSpeed = ijkMediaPlayer.getTcpSpeed();
                    long bitRate = ijkMediaPlayer.getBitRate();
                    long seekLoadDuration = ijkMediaPlayer.getSeekLoadDuration();
                    String videoDuration = PlayerStats.formatDuration(videoCachedDuration);
                    String videoBytes = PlayerStats.formatBytes(videoCachedBytes);
                    playerStats.setValue(R.string.player_stats_video_cache, new StringBuilder(videoDuration).append(", ").append(videoBytes).toString());
                    String audioDuration = PlayerStats.formatDuration(audioCachedDuration);
                    String audioBytes = PlayerStats.formatBytes(audioCachedBytes);
                    playerStats.setValue(R.string.player_stats_audio_cache, new StringBuilder(audioDuration).append(", ").append(audioBytes).toString());
                    playerStats.setValue(R.string.player_stats_open_delay, playerStats.openMs + " ms");
                    playerStats.setValue(R.string.player_stats_first_frame_delay, playerStats.firstFrameMs + " ms");
                    playerStats.setValue(R.string.player_stats_seek_delay, seekLoadDuration + " ms");
                    String tcpSpeedText = "0 B/s";
                    // Thresholds are decimal. A speed of 2500000 shows as "2.50 MB/s", 1500 as
                    // "1.5 KB/s", and 800 as "800 B/s". Zero or a negative value keeps "0 B/s".
                    if (tcpSpeed > 0) {
                        float bytesPerSecond = (1000.0f * (float) tcpSpeed) / 1000.0f;
                        if (bytesPerSecond >= 1000000.0f) {
                            tcpSpeedText = String.format(locale, "%.2f MB/s", Float.valueOf((bytesPerSecond / 1000.0f) / 1000.0f));
                        } else if (bytesPerSecond >= 1000.0f) {
                            tcpSpeedText = String.format(locale, "%.1f KB/s", Float.valueOf(bytesPerSecond / 1000.0f));
                        } else {
                            tcpSpeedText = (long) bytesPerSecond + " B/s";
                        }
                    }
                    playerStats.setValue(R.string.player_stats_tcp_speed, tcpSpeedText);
                    // The bit rate is divided by 1000 and shown with two decimals, so 1536000 is
                    // shown as "1536.00 kbs".
                    playerStats.setValue(R.string.player_stats_bitrate, String.format(locale, "%.2f kbs", Float.valueOf(((float) bitRate) / 1000.0f)));
                    // Any queued refresh is removed before posting the next one, so exactly one
                    // refresh stays scheduled at 500 ms even if message 1 arrives from several
                    // places.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 500L);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Binds the handler to the given Looper. Note that the argument order differs from the other
     * constructor: target comes first and type last.
     */
    public MessageDispatchHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }
}
