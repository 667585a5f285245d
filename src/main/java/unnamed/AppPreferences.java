package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydavex.cast.App;

/** The app's settings store. */
public final class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();
    /** The device name shown on the status bar and to phones, and the id of its choice. */
    public static final String KEY_DEVICE_NAME = "device_name_custom";
    public static final String KEY_DEVICE_NAME_ID = "device_name_id";
    /** The choice id of a name typed in the device-name dialog. */
    public static final int CUSTOM_NAME_ID = 0;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return App.instance.getSharedPreferences(ConfigKeys.flowKey, Context.MODE_PRIVATE);
    }

    /** Saves the device name and the id of the choice it came from. */
    public static void setDeviceName(int id, String name) {
        INSTANCE.getPrefs().edit().putString(KEY_DEVICE_NAME, name).putInt(KEY_DEVICE_NAME_ID, id).apply();
        // Screens that show the name (the settings tile) follow it.
        CacheRepository.deviceName.setValue(name);
    }
}
