package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.lang.reflect.Modifier;

/**
 * Makes instances of classes without calling their constructors (Gson's allocator; subclasses
 * say how), plus screen and launch helpers that share the name.
 */
public abstract class TypeInstantiator {
    public abstract Object instantiate(Class rawType) throws Exception;

    /** Interfaces and abstract classes have no instances to make. */
    public static void validate(Class rawType) {
        int modifiers = rawType.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + rawType.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + rawType.getName());
        }
    }

    /** Brings the home screen to the front with the boolean extra extraName set. */
    public static void launchWithExtra(Context context, String extraName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.sydavex.cast.ui.home.HomeActivity");
        intent.putExtra(extraName, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Density-independent pixels to pixels on this screen. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
