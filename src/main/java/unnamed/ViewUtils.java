package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewUtils {
    public static final boolean isAtLeastApi27 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final Method computeFitSystemWindowsMethod;

    static {
        Method temp;
        try {
            // Looks up a non-public View method by reflection. It stays null when absent, so
            // callers must check before invoking it.
            temp = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            if (!temp.isAccessible()) temp.setAccessible(true);
        } catch (NoSuchMethodException e) {
            temp = null;
        }
        computeFitSystemWindowsMethod = temp;
    }

    /** Icon buttons show focus through their own background, not the system highlight (API 26+). */
    public static void setupIconButton(android.widget.ImageView view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    /** Text buttons show focus through their own background, not the system highlight (API 26+). */
    public static void setupTextButton(android.widget.TextView view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static boolean isLayoutRtl(View view) {
        // 1 is View.LAYOUT_DIRECTION_RTL
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** API 26+: no system focus highlight on view; the app's focus glow shows focus. */
    public static void applyApi26Settings(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    public static void setupApi26(View view) {
        applyApi26Settings(view);
    }

    public static void setInsets(View view) {
        applyApi26Settings(view);
    }

    /** Gives grid a BindingAdapter that makes and binds its rows as spec says, and returns it. */
    public static BindingAdapter bindGrid(RecyclerView grid, ItemSpec spec) {
        BindingAdapter adapter = new BindingAdapter(new ViewHolderFactory(), new ItemLayoutFactory());
        adapter.layoutId = spec.layoutId;
        adapter.onCreate = spec.bindAction;
        adapter.onBind = spec.bindCallback;
        grid.setAdapter(adapter);
        return adapter;
    }

    /** The BindingAdapter that bindGrid gave grid. */
    public static BindingAdapter adapterOf(RecyclerView grid) {
        return (BindingAdapter) grid.getAdapter();
    }

    /** adapterOf, under the name the keypad's click handler uses. */
    public static BindingAdapter requireAdapter(RecyclerView grid) {
        return adapterOf(grid);
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
