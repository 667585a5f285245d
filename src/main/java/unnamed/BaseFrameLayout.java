/*
 * Abstract FrameLayout base whose constructor gives the superclass a null Context.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {

    protected BaseFrameLayout() {
        super(null);
    }
}
