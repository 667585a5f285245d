package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.sydavex.cast.R;

/** Asks for the location permission of a startup step; OK makes the system request. */
public final class PermissionDialog extends DialogFragment {
    public LocationPermissionStep step;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.permission_location_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(
                        requireActivity(), new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                        LocationPermissionStep.REQUEST_CODE))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
