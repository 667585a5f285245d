package unnamed;

/** Names under which the app stores its settings. */
public final class ConfigKeys {
    /** The preferences file of the app's settings. */
    public static final String flowKey = "app_config";
    /** Set once the user has accepted the user and privacy agreements. */
    public static final String AGREED = "agreement_agreed";

    /** The app's settings as stored now. */
    public static java.util.Map<String, ?> current() {
        return ContextHolder.INSTANCE.app().getSharedPreferences(flowKey, android.content.Context.MODE_PRIVATE).getAll();
    }

    private ConfigKeys() {
    }
}
