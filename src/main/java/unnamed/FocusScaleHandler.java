/*
 * A focus-change handler that marks a view selected while it has focus. It drives a per-view focus
 * helper kept in the view's tags. The helper is built from a float and an integer, which are read
 * from resources on the first call.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public final class FocusScaleHandler implements b00 {
    public float scaleFactor;
    public int dimension;
    public boolean initialized;

    @Override
    public final void a(View view, boolean hasFocus) {
        // Resource values are read once, on first use.
        if (!this.initialized) {
            Resources resources = view.getResources();

            TypedValue typedValue = new TypedValue();
            resources.getValue(2131099889, typedValue, true);
            this.scaleFactor = typedValue.getFloat();
            resources.getValue(2131099888, typedValue, true);
            this.dimension = typedValue.data;
            this.initialized = true;
        }

        view.setSelected(hasFocus);

        // The helper is cached under a tag on each view, so every view gets one instance that is
        // reused across focus changes. The scale and dimension read above are fixed into it when
        // it is created.
        d00 focusFactory = (d00) view.getTag(2131296709);
        if (focusFactory == null) {
            focusFactory = new androidx.leanback.widget.a_2(view, this.scaleFactor, this.dimension);
            view.setTag(2131296709, focusFactory);
        }

        focusFactory.a(hasFocus, false);
    }

    @Override
    public final void b(View view) {

    }
}
