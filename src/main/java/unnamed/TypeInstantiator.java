package unnamed;

import android.content.res.Resources;

public class TypeInstantiator {
    /** Density-independent pixels to pixels on this screen. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
