/*
 * Full-screen dialog that shows the network type, SSID, IP address and gateway, with buttons to
 * open Wi-Fi settings, request location permission or cancel. onViewCreated wires the buttons and
 * fills the fields, and onResume fills them again. onStart sizes the window and picks the focused
 * button. updateNetworkInfo derives two flags, not connected and permission needed, that set
 * button visibility, and updateFocus and onStart rely on that visibility. Both refresh methods
 * read views through the inherited rootView and return silently while it is null.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydavex.cast.R;

import kotlin.Result;

public final class NetworkInfoDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492936, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        TextView btnOpenSettings = view.findViewById(R.id.btnOpenWifiSettings);
        if (btnOpenSettings != null) {
            btnOpenSettings.setOnClickListener(new NetworkClickListener(this, 0));
        }
        TextView btnRequestPermission = view.findViewById(R.id.btnRequestLocationPermission);
        if (btnRequestPermission != null) {
            btnRequestPermission.setOnClickListener(new NetworkClickListener(this, 1));
        }
        TextView btnCancel = view.findViewById(R.id.tvCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new NetworkClickListener(this, 2));
        }
        // The fields are filled once here, and onResume refreshes them again later.
        updateNetworkInfo();
    }

    public void updateNetworkInfo() {
        String connecting;
        View view = rootView;
        if (view == null) {
            return;
        }
        TextView tvDnsStatus = view.findViewById(R.id.tvDnsStatus);
        TextView tvSsid = view.findViewById(R.id.tvSsid);
        TextView tvIp = view.findViewById(R.id.tvIp);
        TextView tvGateway = view.findViewById(R.id.tvGateway);
        TextView tvNetworkType = view.findViewById(R.id.tvNetworkType);
        TextView layoutWifiSsid = view.findViewById(R.id.layoutWifiSsid);
        TextView layoutLocationHint = view.findViewById(R.id.layoutLocationHint);
        TextView btnOpenWifiSettings = view.findViewById(R.id.btnOpenWifiSettings);
        TextView btnRequestLocationPermission = view.findViewById(R.id.btnRequestLocationPermission);
        Context context = requireContext().getApplicationContext();
        // -1 means there is no active network
        int networkType = AppUtils.getNetworkType(context);
        boolean notConnected = networkType == -1;
        // True only when connected, on API 23 or later, when AppUtils.isLocationEnabled returns
        // true, and when neither fine nor coarse location is granted (a non-zero check result
        // means not granted). Example: Wi-Fi up, location on and both denied gives true, while a
        // granted coarse permission gives false.
        boolean needsLocationPermission = !notConnected && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.isLocationEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0 && context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0);
        // The SSID row and Wi-Fi settings button follow the not-connected flag, and the hint and
        // permission button follow the permission flag.
        if (layoutWifiSsid != null) {
            layoutWifiSsid.setVisibility(notConnected ? View.VISIBLE : View.GONE);
        }
        if (layoutLocationHint != null) {
            layoutLocationHint.setVisibility(needsLocationPermission ? View.VISIBLE : View.GONE);
        }
        if (btnOpenWifiSettings != null) {
            btnOpenWifiSettings.setVisibility(notConnected ? View.VISIBLE : View.GONE);
        }
        if (btnRequestLocationPermission != null) {
            btnRequestLocationPermission.setVisibility(needsLocationPermission ? View.VISIBLE : View.GONE);
        }
        // Types 1, 2 and 9 get their own labels, while -1 and any other value fall through to the
        // last label.
        if (networkType == 1) {
            connecting = "\u79fb\u52a8\u7f51\u7edc";
        } else if (networkType == 2) {
            connecting = "Wi-Fi";
        } else if (networkType == 9) {
            connecting = "\u6709\u7ebf\u7f51\u7edc";
        } else {
            connecting = "\u672a\u8fde\u63a5\u7f51\u7edc";
        }
        // tvNetworkType, tvDnsStatus, tvSsid, tvIp and tvGateway are used without null checks, so
        // the layout must contain all five.
        tvNetworkType.setText(connecting);
        tvDnsStatus.setText(networkType == 9 ? getString(2131755306) : getString(2131755314));
        CharSequence ssidText;
        // Type 9 shows a fixed resource string instead of reading an SSID.
        if (networkType == 9) {
            ssidText = getString(2131755297);
        } else {
            Object ssidResult;
            try {
                String raw = AppUtils.getWifiSsid(context);
                String name = null;
                if (raw != null) {
                    String trimmed = StringsKt.trim(raw).toString();
                    // strip surrounding quotes from the SSID
                    if (trimmed.length() >= 2 && StringsKt.startsWith(trimmed, "\"", false) && trimmed.endsWith("\"")) {
                        // Only one pair is removed. For example, a raw value of "Home" in quotes
                        // padded with spaces trims to "Home" in quotes and is stored as Home,
                        // while two quotes alone become empty and are rejected below.
                        trimmed = trimmed.substring(1, trimmed.length() - 1);
                    }
                    // Empty names and the placeholder <unknown ssid>, in any letter case, count as
                    // no SSID.
                    if (trimmed.length() != 0 && !trimmed.equalsIgnoreCase("<unknown ssid>")) {
                        name = trimmed;
                    }
                }
                if (name == null) {
                    // The fallback order is the not-connected label, then the permission hint
                    // resource, then the unknown label.
                    name = notConnected ? "\u672a\u8fde\u63a5" : (needsLocationPermission ? getString(2131755315) : "\u672a\u77e5");
                }
                ssidResult = name;
            } catch (Throwable th) {
                // Any Throwable from reading the SSID, an Error included, is captured as a failure
                // value instead of propagating.
                ssidResult = ResultKt.createFailure(th);
            }
            // The connecting variable is reused for the same fallback text. Its earlier value was
            // already written to tvNetworkType, so overwriting it is harmless.
            if (notConnected) {
                connecting = "\u672a\u8fde\u63a5";
            } else {
                connecting = needsLocationPermission ? getString(2131755315) : "\u672a\u77e5";
            }
            // On failure the recomputed fallback is shown, so an exception looks the same as a
            // missing SSID.
            ssidText = (CharSequence) (FailureResult.isFailure(ssidResult) ? connecting : ssidResult);
        }
        tvSsid.setText(ssidText);
        // Starts as the unassigned label, which stays when there is no connection or when the
        // lookup throws.
        Object ipResult = "\u672a\u5206\u914d";
        if (!notConnected) {
            Object ipValue;
            try {
                String wifiIp = AppUtils.getWifiIpAddress(context);
                // The Wi-Fi address is tried first, then the local address if that is null or
                // fails NetworkValidator.isValidIp, then the unassigned label.
                if (wifiIp == null || !NetworkValidator.isValidIp(wifiIp)) {
                    wifiIp = AppUtils.getLocalIpAddress();
                }
                if (wifiIp == null || !NetworkValidator.isValidIp(wifiIp)) {
                    wifiIp = "\u672a\u5206\u914d";
                }
                ipValue = wifiIp;
            } catch (Throwable th) {
                ipValue = ResultKt.createFailure(th);
            }
            if (!FailureResult.isFailure(ipValue)) {
                ipResult = ipValue;
            }
        }
        tvIp.setText((CharSequence) ipResult);
        if (notConnected) {
            tvGateway.setText("\u672a\u8fde\u63a5");
        } else {
            String cachedGateway = AppGlobals.cachedInfoText;
            long elapsed = System.currentTimeMillis() - AppGlobals.cachedInfoTime;
            // the cached gateway is only shown for 30 minutes
            String gateway = (cachedGateway != null && !(elapsed > 1800000L)) ? cachedGateway : null;
            if (gateway != null) {
                tvGateway.setText(gateway);
            } else {
                tvGateway.setText(getString(2131755307));
            }
            // The coroutine gets tvGateway and the possibly null cached value. It runs in the view
            // lifecycle scope, so it is cancelled when the fragment's view is destroyed.
            Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, null, new CastTaskCoroutine(this, tvGateway, gateway, 7), 3);
        }
        // Focus is chosen only after all the visibility updates above, because updateFocus checks
        // the buttons' visibility.
        updateFocus(notConnected, needsLocationPermission);
    }

    public void updateFocus(boolean notConnected, boolean needsLocationPermission) {
        View view = rootView;
        if (view == null) {
            return;
        }
        TextView btnOpenWifiSettings = view.findViewById(R.id.btnOpenWifiSettings);
        TextView btnRequestLocationPermission = view.findViewById(R.id.btnRequestLocationPermission);
        TextView btnCancel = view.findViewById(R.id.tvCancel);
        // Without a cancel button no focus target is set at all, even when another button is
        // visible.
        if (btnCancel == null) {
            return;
        }
        TextView focusTarget = null;
        // Priority is the permission button, then the Wi-Fi settings button, then cancel, and each
        // of the first two also needs its flag set and its button present and visible. For
        // example, connected but needing permission focuses the permission button.
        if (needsLocationPermission && btnRequestLocationPermission != null && btnRequestLocationPermission.getVisibility() == View.VISIBLE) {
            focusTarget = btnRequestLocationPermission;
        } else if (notConnected && btnOpenWifiSettings != null && btnOpenWifiSettings.getVisibility() == View.VISIBLE) {
            focusTarget = btnOpenWifiSettings;
        } else {
            focusTarget = btnCancel;
        }
        View finalView = (View) focusTarget;
        // The chosen target is forced visible, focusable and clickable, whatever state the layout
        // left it in.
        finalView.setVisibility(View.VISIBLE);
        finalView.setFocusable(true);
        finalView.setFocusableInTouchMode(true);
        finalView.setClickable(true);
        // The same runnable is queued on the target view and also, when the dialog has a window,
        // on its decor view, so it may run twice.
        Runnable requestFocus = new UiDispatchRunnable(5, this, finalView);
        finalView.post(requestFocus);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.post(requestFocus);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
                window.clearFlags(8);
                window.getDecorView().setFocusable(true);
                window.getDecorView().setFocusableInTouchMode(true);
                View decorView = window.getDecorView();
                if (decorView instanceof ViewGroup) {
                    ((ViewGroup) decorView).setDescendantFocusability(262144);
                }
            }
        }
        // The flags passed to updateFocus are read back from the buttons' current visibility
        // rather than recomputed from the network, so they reflect the last updateNetworkInfo
        // call.
        View view = rootView;
        View wifiButton;
        boolean wifiVisible = view != null && (wifiButton = view.findViewById(R.id.btnOpenWifiSettings)) != null && wifiButton.getVisibility() == View.VISIBLE;
        View view2 = rootView;
        View permissionButton;
        boolean permissionVisible = view2 != null && (permissionButton = view2.findViewById(R.id.btnRequestLocationPermission)) != null && permissionButton.getVisibility() == View.VISIBLE;
        // wifiVisible goes into the notConnected parameter, matching how updateNetworkInfo ties
        // that button to having no connection.
        updateFocus(wifiVisible, permissionVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every field is refreshed each time the fragment resumes, so network or permission
        // changes made while it was paused are picked up.
        updateNetworkInfo();
    }

    @Override
    public Dialog onCreateDialog() {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        // The window gets a transparent background, the dim-behind flag and a dim amount of 0.72,
        // and each step is skipped when getWindow returns null.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.72f);
        }
        dialog.setOnShowListener(new DialogShowListener(3, this));
        return dialog;
    }
}
