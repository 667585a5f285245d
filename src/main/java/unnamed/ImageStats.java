package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Image helpers of the screens; decode statistics are not kept in this build. */
public final class ImageStats {
    private ImageStats() {
    }

    public static void logStats() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
