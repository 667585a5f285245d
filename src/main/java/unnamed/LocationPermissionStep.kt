/*
 * A chain step that asks for fine location access and hands off to the next step through
 * holder.proceed in every path. It stores the holder in permissionState. It passes straight on
 * when the app targets below API 23 or the permission is already granted. Otherwise it fires the
 * system request without waiting for the answer.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class LocationPermissionStep : SuspendingHandler() {
    var permissionState: MultiTypeHolder? = null

    override suspend fun handle(holder: MultiTypeHolder) {
        // On anything newer than KitKat the step first waits one second on the default dispatcher.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            withContext(Dispatchers.Default) { delay(1000L) }
        }
        permissionState = holder

        val activity = holder.host
        val min = activity.applicationInfo.targetSdkVersion
        if (min < 23 || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            holder.proceed()
            return
        }

        val permissions = ArrayList<String>()
        permissions.add("android.permission.ACCESS_FINE_LOCATION")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add("android.permission.ACCESS_COARSE_LOCATION")
        }

        // The system shows the request over the home screen; the chain goes on whatever the answer.
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), REQUEST_CODE)
        holder.proceed()
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
