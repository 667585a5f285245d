package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Named flags that record how parts of the app came up (read back by getFlag). */
public final class ImageTintHelper {
    private static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    private ImageTintHelper() {
    }

    public static void setFlag(String name, boolean value) {
        flags.put(name, value);
    }

    /** The flag's value, or null while it was never set. */
    public static Boolean getFlag(String name) {
        return flags.get(name);
    }
}
