/*
 * Margin layout parameters that carry a gravity and an index. They can be built from XML
 * attributes, from fixed defaults, or from another params object.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.R;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public int index;

    public LayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gravity = 0;
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ActionBarLayout);
        // Index 0 of the ActionBarLayout styleable supplies gravity, which defaults to 0 when
        // unset. The array is recycled as soon as the value is read.
        this.gravity = array.getInt(0, 0);
        array.recycle();
        this.index = 0;
    }

    public LayoutParams() {
        super(-2, -2);
        this.index = 0;
        this.gravity = 8388627;
    }

    public LayoutParams(LayoutParams layoutParams) {
        super(layoutParams);
        this.gravity = 0;
        // Copies gravity but not index, which keeps the int default of 0.
        this.gravity = layoutParams.gravity;
    }

    public LayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        // Generic params carry no gravity, so it stays 0.
        this.gravity = 0;
    }
}
