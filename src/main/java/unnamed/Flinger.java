package unnamed;

import android.view.animation.Interpolator;

/**
 * Runs a smooth scroll by dx, dy over duration milliseconds with the given interpolator.
 */
public interface Flinger {
    void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator);
}
