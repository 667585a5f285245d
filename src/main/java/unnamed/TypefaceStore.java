package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

/** Typefaces made from font resources, cached by resource key (androidx TypefaceCompat). */
public final class TypefaceStore {
    public static final CommandDispatcher impl = new CommandDispatcher(23);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private TypefaceStore() {
    }

    public static String createResourceKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
