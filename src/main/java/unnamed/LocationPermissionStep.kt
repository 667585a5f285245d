package unnamed

import kotlinx.coroutines.Dispatchers
import android.os.Build
import com.sydavex.cast.ui.home.HomeActivity

class LocationPermissionStep : PermissionStep() {
    var permissionState: MultiTypeHolder? = null

    override suspend fun handle(holder: MultiTypeHolder) {
        if (Build.VERSION.SDK_INT > 19) {
            CoroutineUtils.runOn(Dispatchers.Default, SuspendTask(null, 11))
        }
        permissionState = holder

        val activity = holder.host as HomeActivity
        val min = activity.applicationInfo.targetSdkVersion
        // Apps targeting below API 23 hold permissions from install, so no runtime request is
        // needed.
        if (min < 23 || ActionBarAnimator.isGranted(activity, IntentUtils.asList(arrayOf("android.permission.ACCESS_FINE_LOCATION")))) {
            holder.proceed()
            return
        }

        val status = RegistrationHolder(activity)
        status.addPermission("android.permission.ACCESS_FINE_LOCATION")

        // On API 31 and later fine location has to be requested together with coarse location.
        if (Build.VERSION.SDK_INT >= 31) {
            status.addPermission("android.permission.ACCESS_COARSE_LOCATION")
        }

        status.request(CastHelper(activity, this, holder))
    }
}
