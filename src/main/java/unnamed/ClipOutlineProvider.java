package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ClipOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {


        // Computed from the view's current width and height on each call.
        Outlines.setOutlineRect(outline, view.getWidth(), view.getHeight());
        Outlines.setOutlineOpaque(outline);
    }
}
