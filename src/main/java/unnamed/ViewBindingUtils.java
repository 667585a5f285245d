package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View-binding look-ups for hand-written bindings. */
public final class ViewBindingUtils {
    private ViewBindingUtils() {
    }

    /** The descendant of root (not root itself) with this id, or null. */
    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
