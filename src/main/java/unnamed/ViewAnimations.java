package unnamed;

import android.view.View;

/** Grows a focused tile a little and shrinks it back when it loses focus. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    public static void scaleOnFocus(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
    }
}
