package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawable look-up for views, and the last network-speed sample (time, received bytes, bytes per
 * millisecond) kept between two samples.
 */
public final class SpeedSampler {
    public static long lastTime;
    public static long lastBytes;
    public static float speed;

    private SpeedSampler() {}

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
