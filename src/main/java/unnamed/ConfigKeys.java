package unnamed;

/** Names under which the app stores its settings. */
public final class ConfigKeys {
    /** The preferences file of the app's settings. */
    public static final String flowKey = "app_config";
    /** Set once the user has accepted the user and privacy agreements. */
    public static final String AGREED = "agreement_agreed";

    private ConfigKeys() {
    }
}
