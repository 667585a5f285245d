/*
 * A Kotlin Function0 whose invoke picks one of nine actions by kind and casts payload to the type
 * that action needs. Kinds 0, 1, 2 and 7 run side effects and return Unit: stopping a cast and
 * disconnecting the device, cancelling an OkHttp call, copying a text size, and posting a retry
 * task. Kinds 3 to 6 and the default case build a value and return it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydavex.cast.App;
import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.R;
import com.sydavex.cast.ui.home.HomeStatusBar;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.widget.LoadingView;

import java.util.Objects;

import okhttp3.Call;

// One of several small callbacks and lazy initializers, selected by kind.
public final class DispatchAction implements Function0<Object> {
    public final int kind;
    public final Object payload;

    public DispatchAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        // The payload must have the type its kind expects, or the cast throws. Side-effect kinds
        // return Unit; the others return the object they build.
        switch (kind) {
            case 0: {
                CastPlusService castPlusService = (CastPlusService) obj;
                String str = CastPlusService.lastSinkId;
                castPlusService.stopCasting();
                App app = App.instance;
                ContextHolder.app();
                // Logs the cast_off event after casting stops and before the device is
                // disconnected.
                Analytics.logEvent(ContextHolder.app(), "cast_off");
                castPlusService.playerClient.disconnectDevice(castPlusService.projectionDevice);
                return unit;
            }
            case 1:
                ((Call) obj).cancel();
                return unit;
            case 2: {
                HomeStatusBar homeStatusBar = (HomeStatusBar) obj;
                TextView castingCode = homeStatusBar.castingCode;
                // Each lateinit TextView is checked before use. An unset one raises
                // UninitializedPropertyAccessException naming that property.
                if (castingCode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("castingCode");
                    throw null;
                }
                float textSize = castingCode.getTextSize();
                // Only a positive size is copied. With a size of 0, the wifi and device labels
                // keep their current sizes.
                if (textSize > 0.0f) {
                    TextView textView = homeStatusBar.wifi;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("wifi");
                        throw null;
                    }
                    // COMPLEX_UNIT_PX matches getTextSize, which reports pixels, so the labels end
                    // up exactly the same size.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    TextView textView2 = homeStatusBar.device;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("device");
                        throw null;
                    }
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return unit;
            }
            // Cases 3 and 6 make the app downloader on the application context. requireNonNull throws if that context is
            // null.
            case 3: {
                Fragment fragment = (HotFragment) obj;
                return new AppDownloader(Objects.requireNonNull(fragment.requireContext().getApplicationContext()));
            }
            case 4: {
                Context context = (Context) obj;
                int state = LoadingView.state;
                // Each call loads a new Animation instance from R.anim.loading.
                return AnimationUtils.loadAnimation(context, R.anim.loading);
            }
            case 5:
                // Opens the private cast_permissions preferences file on the store's context.
                return ((PermissionStore) obj).context.getSharedPreferences("cast_permissions", Context.MODE_PRIVATE);
            case 6: {
                Fragment fragment = (HomeNavFragment) obj;
                return new AppDownloader(Objects.requireNonNull(fragment.requireContext().getApplicationContext()));
            }
            case 7: {
                RemoteWakeDialogController remoteWakeDialogController = (RemoteWakeDialogController) obj;
                // Posts DialogRetryTask with kind 1 to the handler instead of running it on this
                // call.
                remoteWakeDialogController.handler.post(new DialogRetryTask(remoteWakeDialogController, 1));
                return unit;
            }
            default:
                // Any kind above 7, or a negative kind, reaches this case and needs a RemotePushUi
                // payload.
                return ((RemotePushUi) obj).activity.getString(R.string.match_reminder_no_permission);
        }
    }
}
