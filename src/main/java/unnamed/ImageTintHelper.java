package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import java.util.concurrent.ConcurrentHashMap;

/** Named flags that record how parts of the app came up (read back by getFlag), and the device's focus rule. */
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

    /** On a TV the D-pad moves focus, so a grid counts as settled only once focus is where it was asked to be. */
    public static boolean requiresFocusMatch(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
