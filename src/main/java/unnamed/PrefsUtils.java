package unnamed;

import android.content.SharedPreferences;

/** The app's settings, as PreferenceStore keeps them. */
public final class PrefsUtils {
    public final SharedPreferences sharedPreferences = PreferenceStore.instance.getPrefs();
}
