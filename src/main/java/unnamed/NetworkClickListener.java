package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The network info dialog's buttons: kind 0 opens the Wi-Fi settings, 1 asks for the location
 * permission (needed to read the SSID), 2 closes the dialog.
 */
public final class NetworkClickListener implements View.OnClickListener {
    public final NetworkInfoDialogFragment fragment;
    public final int kind;

    public NetworkClickListener(NetworkInfoDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                try {
                    fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                return;
            case 1:
                fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                return;
            default:
                fragment.dismissAllowingStateLoss();
        }
    }
}
