/*
 * Static wrappers around single framework calls for window transitions, view outlines and
 * clipping. Each one applies a fixed value to the object passed in and returns nothing, apart from
 * the animator factory.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Outline;
import android.graphics.Path;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class TransitionHelper {
    public static void clearEnterTransition(Window window) {
        window.setEnterTransition(null);
    }

    public static ObjectAnimator createTranslationAnimator(Object obj, Path path) {
        // Builds one animator that moves the target's translationX and translationY together along
        // the path's x and y coordinates.
        return ObjectAnimator.ofFloat(obj, (Property) View.TRANSLATION_X, (Property) View.TRANSLATION_Y, path);
    }

    public static void setOutlineOpaque(Outline outline) {
        outline.setAlpha(1.0f);
    }

    public static void setOutlineRect(Outline outline, int width, int height) {
        // Outline rectangles always start at the origin, so width and height are used directly as
        // right and bottom.
        outline.setRect(0, 0, width, height);
    }

    public static void setOutlineRoundRect(Outline outline, int width, int height, float radius) {
        // Same origin rule, with corners rounded by the given radius.
        outline.setRoundRect(0, 0, width, height, radius);
    }

    public static void enableClipToOutline(View view) {
        view.setClipToOutline(true);
    }

    public static void enableTransitionGroup(ViewGroup viewGroup) {
        viewGroup.setTransitionGroup(true);
    }

    public static void clearSharedElementEnterTransition(Window window) {
        window.setSharedElementEnterTransition(null);
    }
}
