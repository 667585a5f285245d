/*
 * Serves several unrelated roles through three untyped fields whose contents depend on the
 * constructor used. Each method casts those fields to the types it expects, so it works only on an
 * instance built with matching objects; a mismatch throws ClassCastException. The roles are:
 * attaching a media player to a texture-backed view, returning or creating ViewModels from a store
 * keyed by class name, and driving a permission flow by advancing a step or showing a dialog. It
 * can also hold a keyguard lock and a wake lock. acquireWakeLock overwrites slot and
 * mLocationStep, so that role cannot be combined with the others on one instance.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sydavex.cast.sdk.XileCastService;
import com.sydavex.cast.ui.home.HomeActivity;

import java.util.LinkedHashMap;

import kotlin.Result;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;

public final class CastHelper implements RenderSurfaceHolder, PermissionStateListener, MessageCallback {
    public static CastHelper instance;
    /**
     * Depending on the role, methods read host as a TextureHostView, ViewModelStore or
     * HomeActivity, and slot as a SurfaceTexture, ViewModelFactory or LocationPermissionStep.
     */
    public Object host;
    public Object slot;
    /**
     * Read as a PermissionStep by the permission methods and as CreationExtrasBase by
     * getViewModelByKey; acquireWakeLock replaces it with a KeyguardLock on older releases.
     */
    public Object mLocationStep;

    public CastHelper() {
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // When shown, FrameworkHacks.prepare() runs before the step advances. When hidden, control
        // passes to showPermissionDialog, which needs host to be a HomeActivity.
        if (show) {
            FrameworkHacks.prepare();
            ((PermissionStep) mLocationStep).next();
            return;
        }
        showPermissionDialog();
    }

    @Override
    public void onPermissionChanged(boolean granted) {
        // The granted flag is ignored; either way the dialog is shown or its step is refreshed.
        showPermissionDialog();
    }

    public CastHelper(XileCastService service) {
        // The service takes the step slot, and host and slot each get their own Connection bound
        // back to this helper.
        mLocationStep = service;
        host = new Connection(this);
        slot = new Connection(this);
    }

    public CastHelper(Object host, Object slot, Object locationStep) {
        this.host = host;
        this.slot = slot;
        this.mLocationStep = locationStep;
    }

    public CastHelper(ViewModelStore viewModelStore, ViewModelFactory viewModelFactory, CreationExtrasBase extras) {
        // ViewModel role: getViewModelByKey reads the store from host, the factory from slot and
        // the default extras from mLocationStep.
        this.host = viewModelStore;
        this.slot = viewModelFactory;
        this.mLocationStep = extras;
    }

    public CastHelper(ViewModelStore viewModelStore, ViewModelFactory viewModelFactory) {
        this(viewModelStore, viewModelFactory, EmptyExtras.INSTANCE);
    }

    public CastHelper(Context context, LocationManager locationManager) {
        // A fresh StateHolder2 fills the step field, so this instance starts with its own state
        // rather than a shared one.
        mLocationStep = new StateHolder2();
        host = context;
        slot = locationManager;
    }

    @Override
    public void setPlayer(IMediaPlayer iMediaPlayer) {
        // Texture role: host must be the TextureHostView and slot the SurfaceTexture it renders
        // into.
        SurfaceTexture surfaceTexture = (SurfaceTexture) this.slot;
        TextureHostView host = (TextureHostView) this.host;
        if (iMediaPlayer == null) {
            return;
        }
        if (iMediaPlayer instanceof ISurfaceTextureHolder) {
            ISurfaceTextureHolder holder = (ISurfaceTextureHolder) iMediaPlayer;
            // The host's helper is marked not released before it is handed a texture to manage.
            host.hostHelper.released = false;
            SurfaceTexture surfaceTexture2 = holder.getSurfaceTexture();
            // If the player already owns a texture, the view adopts it; otherwise the player gets
            // the view's texture and the view's helper as its texture host.
            if (surfaceTexture2 != null) {
                host.setSurfaceTexture(surfaceTexture2);
                return;
            }
            holder.setSurfaceTexture(surfaceTexture);
            holder.setSurfaceTextureHost(host.hostHelper);
            return;
        }
        // Plain players get a new Surface wrapping the texture; a null slot passes null, which
        // detaches the player's output.
        iMediaPlayer.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Rendering goes through the texture view that getSurface returns, so there is no
        // SurfaceHolder.
        return null;
    }

    @Override
    public RenderView getSurface() {
        return (TextureHostView) this.host;
    }

    @Override
    public void onMessage(String string) {

    }

    @Override
    public void onNotify(String msg, String receiver) {

    }

    /**
     * Keyguard disabling is done only on API 28 and lower; the lock is kept in mLocationStep. The
     * wake lock is taken on every release and kept in slot. It is acquired with no timeout, so it
     * stays held until release() is called on it.
     */
    public void acquireWakeLock(Context context) {
        PowerManager.WakeLock wakeLock;
        KeyguardManager.KeyguardLock keyguardLock;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            keyguardLock = ((KeyguardManager) context.getSystemService("keyguard")).newKeyguardLock("ButlerKeyguardLock");
            this.mLocationStep = keyguardLock;
            keyguardLock.disableKeyguard();
        }

        // FULL_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE
        wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TestButlerApp:WakeLock");
        this.slot = wakeLock;
        wakeLock.acquire();
    }

    public final ViewModel getViewModel(Class<? extends ViewModel> its) {
        // The key is a fixed prefix plus the canonical name, e.g. a class com.a.MainVm maps to
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.a.MainVm".
        String canonicalName = its.getCanonicalName();
        if (canonicalName != null) {
            return getViewModelByKey("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, its);
        }
        // Local and anonymous classes have no canonical name; the error is reported, and null is
        // returned if the reporter returns.
        ErrorReporter.illegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public final ViewModel getViewModelByKey(String key, Class<? extends ViewModel> modeClass) {
        ViewModel viewModel;
        ViewModelFactory viewModelFactory = (ViewModelFactory) slot;
        ViewModelStore viewModelStore = (ViewModelStore) host;
        LinkedHashMap viewModelMap = viewModelStore.viewModelMap;
        ViewModel existingViewModel = (ViewModel) viewModelMap.get(key);
        // A stored model of the requested class is reused. If the factory is a SavedStateOwner
        // with a lifecycle, its saved-state registry is re-attached first.
        if (modeClass.isInstance(existingViewModel)) {
            SavedStateOwner stateOwner = viewModelFactory instanceof SavedStateOwner ? (SavedStateOwner) viewModelFactory : null;
            if (stateOwner != null) {
                LifecycleHandle lifecycle = stateOwner.lifecycle;
                if (lifecycle != null) {
                    SavedStateStore registry = stateOwner.registry;
                    HandleAttacher.attach(existingViewModel, registry, lifecycle);
                }
            }
            return existingViewModel;
        } else {
            // The extras are copied from the defaults in mLocationStep with this key added, so the
            // factory can see which key it is creating for.
            CreationExtrasMap extras = new CreationExtrasMap((CreationExtrasBase) mLocationStep);
            extras.values.put(ViewModelKey.INSTANCE, key);
            try {
                viewModel = viewModelFactory.create(modeClass, extras);
            } catch (AbstractMethodError unused) {
                // Factories without the two-argument create throw AbstractMethodError, and the
                // one-argument form is used instead.
                viewModel = viewModelFactory.create(modeClass);
            }
            ViewModel viewModelReplaced = (ViewModel) viewModelMap.put(key, viewModel);
            // A different-class model stored under the same key is replaced, and onCleared is
            // called on it.
            if (viewModelReplaced != null) {
                viewModelReplaced.onCleared();
            }
            return viewModel;
        }
    }

    public void showPermissionDialog() {
        try {
            if (((HomeActivity) host).isFinishing() || ((HomeActivity) host).isDestroyed()) {
                // The message is prepared only when LogLevel.threshold is 4 or lower.
                if (4 >= LogLevel.threshold) {
                    Object message;
                    try {
                        message = "WorkProcessor Perm: Illegal Activity(activity.isFinishing || activity.isDestroyed)," + "how do next?";
                    } catch (Throwable th) {
                        message = new Result.Failure(th);
                    }
                    Throwable failure = FailureResult.exceptionOrNull(message);
                    if (failure != null) {
                        message = "<log message failed: " + failure.getMessage() + '>';
                    }
                    // The message is built but never written anywhere
                    String msg = (String) message;
                }
                return;
            }
            // Looking up the "permDialog" tag keeps one dialog at a time: an existing dialog only
            // gets the new step, and a new one is created only when none is attached.
            androidx.fragment.app.Fragment fragmentByTag = ((HomeActivity) host).getSupportFragmentManager().findFragmentByTag("permDialog");
            PermissionDialog permissionDialog = fragmentByTag instanceof PermissionDialog ? (PermissionDialog) fragmentByTag : null;
            if (permissionDialog != null) {
                permissionDialog.step = (LocationPermissionStep) slot;
            } else {
                PermissionDialog permissionDialog2 = new PermissionDialog();
                permissionDialog2.step = (LocationPermissionStep) slot;
                permissionDialog2.show(((HomeActivity) host).getSupportFragmentManager(), "permDialog");
            }
        } catch (Throwable th2) {
            ((PermissionStep) mLocationStep).next();
        }
    }

}
