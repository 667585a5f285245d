package unnamed;

import android.content.SharedPreferences;

/** The app's settings store (PreferenceStore's preferences). */
public final class DataStore {
    public SharedPreferences getPrefs() {
        return PreferenceStore.instance.getPrefs();
    }
}
