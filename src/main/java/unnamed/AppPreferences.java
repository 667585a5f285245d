package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydavex.cast.App;

/** The app's settings store. */
public final class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return App.instance.getSharedPreferences(ConfigKeys.flowKey, Context.MODE_PRIVATE);
    }
}
