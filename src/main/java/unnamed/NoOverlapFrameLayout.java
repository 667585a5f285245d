/*
 * A FrameLayout that reports no overlapping rendering, so Android can apply alpha directly without
 * an offscreen layer.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class NoOverlapFrameLayout extends FrameLayout {
    public NoOverlapFrameLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }
}
