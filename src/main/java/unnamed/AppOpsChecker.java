package unnamed;

import android.app.AppOpsManager;

/** The mode of the usage-stats app op for an app. */
public final class AppOpsChecker {
    private AppOpsChecker() {
    }

    public static int checkOp(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName);
    }
}
