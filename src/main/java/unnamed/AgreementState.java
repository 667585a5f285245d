package unnamed;

/** Whether the user has accepted the agreements; stored in the app's settings. */
public final class AgreementState {
    private AgreementState() {
    }

    public static boolean isAgreed() {
        return AppPreferences.getInstance().getPrefs().getBoolean(ConfigKeys.AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        AppPreferences.getInstance().getPrefs().edit().putBoolean(ConfigKeys.AGREED, agreed).apply();
    }
}
