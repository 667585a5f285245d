package unnamed;

/**
 * The Cast+ settings: the password set on the password pad (senders then connect with it in
 * place of a PIN) and whether the TV is discoverable to senders.
 */
public final class PinCodeHelper {
    public static final String KEY_PASSWORD = "castplus_password";
    public static final String KEY_DISCOVERABLE = "castplus_discoverable";

    public static final PrefsUtils prefs = new PrefsUtils();

    private PinCodeHelper() {
    }

    public static boolean isCustomPin() {
        String password = customPin();
        return password != null && password.length() > 0;
    }

    public static String customPin() {
        return prefs.sharedPreferences.getString(KEY_PASSWORD, "");
    }

    /** Sets the password typed on the password pad. */
    public static void setCustomPin(String password) {
        prefs.sharedPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    /** Whether a started service makes the TV discoverable (after a short delay) or keeps it hidden. */
    public static boolean shouldDelayHide() {
        return prefs.sharedPreferences.getBoolean(KEY_DISCOVERABLE, true);
    }
}
