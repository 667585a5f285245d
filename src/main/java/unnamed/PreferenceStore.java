package unnamed;

import android.content.SharedPreferences;

/** The app's settings, in the AppPreferences store. */
public final class PreferenceStore {
    public static final PreferenceStore instance = new PreferenceStore();
    /** The same store, under the name other callers use. */
    public static final PreferenceStore current = instance;
    private static final String KEY_PLAYER_MODE = "player_mode";
    private SharedPreferences prefs;

    private PreferenceStore() {
    }

    public SharedPreferences getPrefs() {
        return prefs();
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppPreferences.getInstance().getPrefs();
        }
        return prefs;
    }

    /** The video player mode of the player menu: 0 auto (the default), 1 system, 2 built-in. */
    public int getPlayerMode() {
        return prefs().getInt(KEY_PLAYER_MODE, 0);
    }

    public void setPlayerMode(int mode) {
        prefs().edit().putInt(KEY_PLAYER_MODE, mode).apply();
    }
}
