/*
 * Helper whose instances implement many small callback interfaces; the int kind selects behavior
 * only in convert, construct and toString. The static methods handle cast session events. They
 * keep the shared active-session counter in CastSessions, build log text when the log threshold
 * allows, log analytics events, store per-protocol result flags and launch an error screen on
 * failure. Other members open and close read-only file descriptors, create and recycle bitmaps,
 * write byte buffers to files and copy animated image bytes. The permission methods map a
 * permission name to a grant check or to the settings screen where it can be granted.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.manager.LifecycleListener;
import com.google.gson.internal.LinkedTreeMap;
import com.sydavex.cast.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import okhttp3.ResponseBody;
import okio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;

import kotlinx.coroutines.flow.SharingCommand;

public class XileCastHelper implements FileDescriptorOpener, AttachListener, BitmapProvider, CommandStrategy, MapConstructor, DataEncoder, DecodeCallbacks, BodyConverter, InstanceFactory, DataTranscoder, MemoryTrimmer, LifecycleHook
{
    public static XileCastHelper instance;
    /**
     * Shared instances for kinds 1 to 5. Kind 1 makes convert buffer a response body, while kinds
     * 2 to 5 close it; all five build an ArrayList in construct.
     */
    public static final XileCastHelper kindOne = new XileCastHelper(1);
    public static final XileCastHelper kindTwo = new XileCastHelper(2);
    public static final XileCastHelper kindThree = new XileCastHelper(3);
    public static final XileCastHelper kindFour = new XileCastHelper(4);
    public static final XileCastHelper kindFive = new XileCastHelper(5);
    public final int kind;

    public XileCastHelper(int kind)
    {
        this.kind = kind;
    }

    /**
     * The second argument is ignored, so this matches the one-argument constructor.
     */
    public XileCastHelper(int kind, Object unused)
    {
        this.kind = kind;
    }

    public static void onCastFailed(int type, String message) {
        Handler mainHandler = CastSessions.mainHandler;
        AtomicInteger activeCount;
        int current;
        // Compare-and-set loop that decrements the session count but floors it at zero: 3 becomes
        // 2, and 0 stays 0. A concurrent change makes compareAndSet fail and the loop retries with
        // the fresh value.
        do {
            activeCount = CastSessions.activeCount;
            current = activeCount.get();
        } while (!activeCount.compareAndSet(current, current > 0 ? current - 1 : 0));
        App app = App.instance;
        AppContext.get();
        // The error event is logged before the error screen is attempted, so it is recorded even
        // if launching fails.
        Analytics.logEvent(AppContext.get(), "screenmira_error");
        App context = AppContext.get();
        try {
            // Any Throwable from launching the screen is caught, so this callback always returns
            // normally.
            ContextActions.run(context, new ErrorScreenLauncher(context, type, message));
            return;
        } catch (Throwable e) {
            // The fallback text is built only when the log threshold is 3 or lower.
            if (3 >= LogLevel.threshold) {
                StringsKt.isBlank("ContextExt");
                Object result;
                try {
                    result = "startActivityByType";
                } catch (Throwable e1) {
                    result = ResultKt.createFailure(e1);
                }
                Throwable failure = FailureResult.exceptionOrNull(result);
                String logMessage = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
            }
            return;
        }
    }

    public static void onServerUpdate(int type, boolean success) {
        if (2 >= LogLevel.threshold) {
            StringsKt.isBlank("XileCast");
            Object result;
            try {
                String text = ("onServerUpdate: " + type + ", " + success).toString();
                result = text == null ? "" : text;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // exceptionOrNull gives a Throwable only for a failure made in the catch above. In
            // that case the text becomes the failure's description, wrapped in the log-failed
            // prefix and a closing '>'.
            Throwable failure = FailureResult.exceptionOrNull(result);
            String logMessage = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
        }
        // Type 1 and type 2 each store success under their own flag key and then recompute the
        // combined flag; other types only log.
        if (type != 1) {
            if (type == 2) {
                ImageTintHelper.setFlag("airplay_result", success);
                updateAirplayResult();
            }
        } else {
            ImageTintHelper.setFlag("dlna_result", success);
            updateAirplayResult();
        }
    }

    public static void onCastStart(int type) {
        AtomicInteger activeCount = CastSessions.activeCount;
        // The count is incremented before logging, so the logged session count includes this
        // session.
        activeCount.incrementAndGet();
        if (2 >= LogLevel.threshold) {
            StringsKt.isBlank("XileCast");
            Object result;
            try {
                String text = ("onStart type=" + type + " sessions=" + activeCount.get()).toString();
                result = text == null ? "" : text;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable failure = FailureResult.exceptionOrNull(result);
            String logMessage = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
        }
        // Type 1 and type 2 each log their own play event; any other type only changes the
        // counter.
        if (type != 1) {
            if (type == 2) {
                App app = App.instance;
                AppContext.get();
                Analytics.logEvent(AppContext.get(), "airplay_play");
            }
        } else {
            App app = App.instance;
            AppContext.get();
            Analytics.logEvent(AppContext.get(), "dlna_play");
        }

    }

    public static void onCastStop(int type) {
        Handler mainHandler = CastSessions.mainHandler;
        AtomicInteger activeCount;

        int current;
        int remaining;
        // Same zero-floored decrement as onCastFailed. remaining holds the value actually stored,
        // so the log shows the count after this stop.
        do {
            activeCount = CastSessions.activeCount;
            current = activeCount.get();
            if (current > 0) {
                remaining = current - 1;
            } else {
                remaining = 0;
            }
        } while (!activeCount.compareAndSet(current, remaining));

        if (2 >= LogLevel.threshold) {
            StringsKt.isBlank("XileCast");
            Object result;
            try {
                String text = ("onStop type=" + type + " sessions=" + remaining).toString();
                result = text == null ? "" : text;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable failure = FailureResult.exceptionOrNull(result);
            String logMessage = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
        }
        // Types 1 and 2 log their own stop events; other types only log the count.
        if (type != 1) {
            if (type == 2) {
                App app = App.instance;
                AppContext.get();
                Analytics.logEvent(AppContext.get(), "airplay_off");
            }
        } else {
            App app = App.instance;
            AppContext.get();
            Analytics.logEvent(AppContext.get(), "dlna_off");
        }

    }

    public static void updateAirplayResult() {
        SessionState holder = SessionManager.holder.state;
        // A -1 in any of the three fields means the result is not yet known, and the combined flag
        // is then left untouched.
        if (holder.kindOne != -1 && holder.kindTwo != -1 && holder.kindThree != -1) {
            // True only when kindOne is 1 and kindTwo or kindThree is 1. For example, 1,0,1 gives
            // true and 0,1,1 gives false.
            if (holder.kindOne == 1 && (holder.kindTwo == 1 || holder.kindThree == 1)) {
                ImageTintHelper.setFlag("airplay_real_result", true);
            } else {
                ImageTintHelper.setFlag("airplay_real_result", false);
            }
        }

    }

    public static Intent notificationSettingsIntent(Context context) {
        Intent intent;
        // The per-app notification settings intent is built only where BuildChecks reports
        // support. Otherwise, or if no activity resolves it, the app details screen is returned.
        if (BuildChecks.supportsAppNotificationSettings()) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent = null;
        }

        if (intent != null && IntentUtils.canResolve(context, intent)) {
            return intent;
        }
        return IntentUtils.appDetailsSettingsIntent(context);
    }

    public static void onCastReceive(int type) {
        App app = App.instance;
        AppContext.get();
        // Logs a receive event and, at a permitting threshold, the current session count; the
        // counter is only read here.
        Analytics.logEvent(AppContext.get(), "screenmira_receive");
        if (2 >= LogLevel.threshold) {
            StringsKt.isBlank("XileCast");
            Object result;
            try {
                String text = ("onCast type=" + type + " sessions=" + CastSessions.activeCount.get()).toString();
                result = text == null ? "" : text;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable failure = FailureResult.exceptionOrNull(result);
            String logMessage = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
        }
    }

    @Override
    public Class getDataClass()
    {
        // Tells the loader that open produces a ParcelFileDescriptor, which close then expects.
        return ParcelFileDescriptor.class;
    }

    @Override
    public CommandFlow command(SubscriptionCount subscriptionCount) {
        // Answers START whatever the subscription count is, so sharing begins at once; toString
        // names kind 29 Eagerly.
        SharingCommand command = SharingCommand.START;
        return new FlowHandler(0, command);
    }

    @Override
    public void onAttach(LifecycleListener listener) {
        // Attaching starts the listener immediately; onDetach does nothing, so no stop is sent
        // through this hook.
        listener.onStart();
    }

    @Override
    public boolean encode(Object data, File file, DecodeOptions options) {
        // The data must be a ByteBuffer. An IOException from the write gives false instead of
        // propagating.
        ByteBuffer byteBuffer = ((ByteBuffer) data);

        try {
            ImageIo.writeToFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
            }
            return false;
        }
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // No pooling here: obtain and obtainDirty each create a fresh bitmap.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void onDecodeComplete(BitmapProvider pool, Bitmap bitmap) {
    }

    @Override
    public Bitmap obtainDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // Recycling frees the pixels, so the caller must not touch the bitmap afterwards.
        bitmap.recycle();
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public Object convert(Object value) throws IOException {
        switch (kind)
        {
            // Kinds other than 1 discard the body: it is closed and null is returned.
            default:
                ((ResponseBody) value).close();
                return null;
            case 1:
                ResponseBody body = (ResponseBody) value;

                try {
                    // The whole body is read into memory and the original is closed in the
                    // finally, so the returned body outlives the connection and keeps the original
                    // content type and length.
                    Buffer buffer = new Buffer();
                    body.source().readAll(buffer);
                    return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
                } finally {
                    body.close();
                }
        }
    }

    @Override
    public Object create() {
        try {
            // Each call makes a new accumulator with its own SHA-256 digest; a missing algorithm
            // becomes an unchecked RuntimeException.
            return new DigestAccumulator(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public DataResource transcode(DataResource resource, DecodeOptions options) {
        ByteBuffer buffer = ((FrameLoader) ((AnimatedDrawable) resource.get()).state.frameLoader).decoder.data.asReadOnlyBuffer();
        AtomicReference bufferRef = ImageIo.tempBufferRef;
        ArraySlice slice;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            slice = new ArraySlice(array, arrayOffset, limit);
        } else {
            slice = null;
        }

        byte[] bytes;
        // The backing array is reused directly only when the slice starts at offset 0 and its
        // limit equals the array length; otherwise a copy is made.
        if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.array).length) {
            bytes = buffer.array();
        } else {
            // The copy reads from position 0 up to the limit of a separate view, so the source
            // buffer's position is not moved.
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            bytes = new byte[copy.limit()];
            ((java.nio.Buffer) copy).position(0);
            copy.get(bytes);
        }

        return new BytesResource(bytes);
    }

    @Override
    public void onDetach(LifecycleListener listener)
    {
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // Opens the file read-only; a missing file throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public void onBoundsObtained() {
    }

    @Override
    public void close(Object data) throws IOException {
        ParcelFileDescriptor descriptor = ((ParcelFileDescriptor) data);
        descriptor.close();
    }

    @Override
    public void onReset() {
    }

    @Override
    public String toString() {
        // Only kind 29 has its own name; every other kind uses Object's default string.
        switch (this.kind) {
            case 29:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }

    public Intent permissionSettingsIntent(Context context, String permission) {
        // Each special permission maps to its own settings screen. Every path falls back to the
        // app details screen when the specific intent is absent or cannot be resolved.
        if (IntentUtils.areEqual(permission, "android.permission.NOTIFICATION_SERVICE")) {
            return notificationSettingsIntent(context);
        }
        if (IntentUtils.areEqual(permission, "android.permission.PACKAGE_USAGE_STATS")) {
            Intent intent;
            // Usage access settings need API 21. The package URI, which points the screen at this
            // app, is added only where BuildChecks allows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                if (BuildChecks.supportsUsageAccessUri()) {
                    intent.setData(IntentUtils.packageUri(context));
                }
            } else {
                intent = null;
            }
            if (intent != null && IntentUtils.canResolve(context, intent)) {
                return intent;
            }
            return IntentUtils.appDetailsSettingsIntent(context);
        }
        if (IntentUtils.areEqual(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            Intent intent;
            // Both branches build the same action, so resolvability alone decides between it and
            // the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            if (!IntentUtils.canResolve(context, intent)) {
                return IntentUtils.appDetailsSettingsIntent(context);
            }
            return intent;
        }
        if (IntentUtils.areEqual(permission, "android.permission.BIND_VPN_SERVICE")) {
            // prepare returns null once VPN consent is already given, and the app details screen
            // is returned in that case.
            Intent intent = VpnService.prepare(context);
            if (intent != null && IntentUtils.canResolve(context, intent)) {
                return intent;
            }
            return IntentUtils.appDetailsSettingsIntent(context);
        }
        // Where BuildChecks reports no runtime notification permission, POST_NOTIFICATIONS is
        // handled like the notification-settings case.
        if (!BuildChecks.hasRuntimeNotificationPermission() && IntentUtils.areEqual(permission, "android.permission.POST_NOTIFICATIONS")) {
            return notificationSettingsIntent(context);
        }
        return IntentUtils.appDetailsSettingsIntent(context);
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES requests the signing certificates; an unknown package throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public boolean hasPermission(Context context, String permission) {
        // Special permissions are each checked through their own system facility; any other
        // permission name is reported as granted.
        if (IntentUtils.areEqual(permission, "android.permission.NOTIFICATION_SERVICE")) {
            return (new NotificationAccess(context)).areEnabled();
        } else if (IntentUtils.areEqual(permission, "android.permission.PACKAGE_USAGE_STATS")) {
            // Below API 21, usage access is treated as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
            int mode = BuildChecks.supportsUsageAccessUri()
                    ? AppOpsChecker.checkOp(appOps, context.getApplicationInfo().uid, context.getPackageName())
                    : appOps.checkOpNoThrow("android:get_usage_stats", context.getApplicationInfo().uid, context.getPackageName());
            // Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode, such as ignored or default,
            // counts as not granted.
            return mode == 0;
        } else if (IntentUtils.areEqual(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            Set enabledPackages = NotificationAccess.getEnabledListenerPackages(context);
            String packageName = context.getPackageName();
            // Granted only when this app's package is among the enabled notification listeners;
            // the returned set is cast to HashSet.
            return ((HashSet) enabledPackages).contains(packageName);
        } else if (IntentUtils.areEqual(permission, "android.permission.BIND_VPN_SERVICE")) {
            // A null result from prepare means VPN consent has already been given.
            return VpnService.prepare(context) == null;
        } else if (!BuildChecks.hasRuntimeNotificationPermission() && IntentUtils.areEqual(permission, "android.permission.POST_NOTIFICATIONS")) {
            return (new NotificationAccess(context)).areEnabled();
        } else {
            return true;
        }
    }

    public boolean isPermissionGranted(Activity activity, String permission) {
        // Returns false for any activity and permission.
        return false;
    }

    @Override
    public Object construct() {
        // Kind 10 builds a LinkedTreeMap, and every other kind builds an ArrayList.
        switch (kind) {
            case 10:
                return new LinkedTreeMap<>();
            default:
                return new ArrayList<>();
        }
    }
}
