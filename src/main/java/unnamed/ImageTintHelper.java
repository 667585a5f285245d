package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ConcurrentHashMap;

/** Named flags that record how parts of the app came up (read back by getFlag), and the device's focus rule. */
public class ImageTintHelper {
    private static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    protected ImageTintHelper() {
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

    /**
     * Decodes the picture at path, halving its size from minSample on until both sides fit
     * maxSize; fullColor picks ARGB_8888 over RGB_565. Null when it can't be decoded.
     */
    public static Bitmap loadBitmap(String path, int maxSize, int minSample, boolean fullColor) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = Math.max(1, minSample);
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = fullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
