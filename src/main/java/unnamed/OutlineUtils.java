package unnamed;

import android.view.View;

/** Clips a view's drawing to its outline (rounded covers). */
public final class OutlineUtils {
    private OutlineUtils() {
    }

    public static void setupOutline(View view) {
        view.setClipToOutline(true);
    }
}
