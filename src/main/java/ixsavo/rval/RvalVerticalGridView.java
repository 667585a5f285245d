package ixsavo.rval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/** A leanback vertical grid whose D-pad focus can be kept inside it at its left and right edges. */
public class RvalVerticalGridView extends VerticalGridView {
    private boolean keepSideFocus;

    public RvalVerticalGridView(Context context) {
        super(context);
    }

    public RvalVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RvalVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** On: LEFT in the first column and RIGHT in the last stay in the grid; UP and DOWN still leave it. */
    public void setFocusSearchOptimization(boolean on) {
        keepSideFocus = on;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        boolean sideways = direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT;
        if (keepSideFocus && sideways && focused != null && (next == null || !isDescendant(next))) {
            return focused;
        }
        return next;
    }

    private boolean isDescendant(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }
}
