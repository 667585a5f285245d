/*
 * Supplies AppCompat widget constructors and a reflective view factory. createView loads a class
 * from the optional prefix plus the name, caches its (Context, AttributeSet) constructor in a
 * static map keyed by the bare name, and instantiates it with the shared constructorArgs array.
 * Attribute id arrays and package prefixes are kept as constants.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

/**
 * Creates the app's widget replacements and instantiates views by class name.
 */
public class WidgetViewInflater {
    public static final int[] ON_CLICK_ATTRS = new int[]{android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = new int[]{android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = new int[]{android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = new int[]{android.R.attr.screenReaderFocusable};

    /**
     * Framework package prefixes a bare tag name such as Button needs before it resolves to a
     * class.
     */
    public static final String[] WIDGET_PREFIXES = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * Signature of the two-argument constructor looked up by getConstructor, which finds only
     * public constructors.
     */
    public static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class<?>[]{Context.class, AttributeSet.class};

    /**
     * Static, so every instance shares the cache; it is keyed by the name without the prefix, so
     * the first prefix that resolves a name is reused by later calls whatever prefix they pass.
     */
    public static final SimpleArrayMap<String, Constructor<? extends View>> CONSTRUCTOR_MAP = new SimpleArrayMap<>();

    /**
     * One argument array per inflater, reused by every createView call.
     */
    public final Object[] constructorArgs = new Object[2];

    public AppCompatButton createButton(
            Context context,
            AttributeSet attrs
    ) {
        return new AppCompatButton(context, attrs);
    }

    public AppCompatTextView createTextView(
            Context context,
            AttributeSet attrs
    ) {
        // The third argument is a default style attribute, used in place of the framework's
        // default text view style.
        return new AppCompatTextView(context, attrs, 2130903185);
    }

    public AppCompatEditText createEditText(
            Context context,
            AttributeSet attrs
    ) {
        return new AppCompatEditText(context, attrs);
    }

    public AppCompatCheckBox createCheckBox(
            Context context,
            AttributeSet attrs
    ) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatSpinner createSpinner(
            Context context,
            AttributeSet attrs
    ) {
        return new AppCompatSpinner(context, attrs);
    }

    /**
     * Instantiates a view class by name, optionally prefixed, caching its constructor.
     *
     * @return the new view, or null if the class cannot be loaded or instantiated.
     */
    @SuppressWarnings("unchecked")
    public final View createView(
            final Context context,
            final String name,
            final String prefix
    ) {

        Constructor<? extends View> constructor = (Constructor<? extends View>) CONSTRUCTOR_MAP
                .get(name);
        Class<? extends View> clazz = null;

        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                clazz = Class.forName(prefix != null ? (prefix + name) : name, false,
                        context.getClassLoader())
                        .asSubclass(View.class);

                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTOR_MAP.put(name, constructor);
            }

            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
