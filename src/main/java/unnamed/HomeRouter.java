package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Opens the home screen. */
public final class HomeRouter {
    public static final String HOME_ACTIVITY = "com.sydavex.cast.ui.home.HomeActivity";
    private static final HomeRouter INSTANCE = new HomeRouter();

    private HomeRouter() {
    }

    public static HomeRouter getInstance() {
        return INSTANCE;
    }

    /** Loads the home screen's class ahead of its first start. */
    public void preload() {
        try {
            Class.forName(HOME_ACTIVITY);
        } catch (ClassNotFoundException ignored) {
        }
    }

    public void launchHome(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, HOME_ACTIVITY));
    }
}
