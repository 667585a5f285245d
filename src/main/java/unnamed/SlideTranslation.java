/*
 * Computes a view's translation for a slide transition according to mode, adding or subtracting a
 * distance from fv.b (horizontal) or fv.c (vertical). Modes 0 and 1 slide toward the start or end
 * edge and follow right-to-left layout. Mode 2 slides away from the transition's epicenter. Modes
 * 3 and 4 slide down or up. Any other mode defers to the superclass.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class SlideTranslation extends cn1 {

    // Modes 0-2 offset horizontally, modes 3-4 vertically.
    public final int mode;


    public SlideTranslation(int i) {
        super();
        this.mode = i;
    }

    @Override
    public float j(fv slideTransition, ViewGroup viewGroup, View view, int[] iArr) {
        int i = this.mode;
        // Mode 0 gives a negative x in left-to-right layout and a positive x in right-to-left
        // layout (layout direction 1); mode 1 does the reverse.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return super.j(slideTransition, viewGroup, view, iArr);
                } else {
                    // iArr is expected to arrive holding the view's on-screen position, so its x
                    // plus half the width is the view's center. The same array is then reused for
                    // the parent's screen position.
                    int i2 = iArr[0] + (view.getWidth() / 2);
                    viewGroup.getLocationOnScreen(iArr);
                    int i3 = iArr[0];
                    Rect epicenter = slideTransition.getEpicenter();
                    // Without an epicenter, the parent's horizontal center is the reference.
                    // Example: a parent at x 0 with width 1000 and a view center of 700 gives 700
                    // >= 500, so the view shifts right. A view centered exactly on the reference
                    // also shifts right.
                    if (epicenter == null) {
                        i3 += viewGroup.getWidth() / 2;
                    } else {
                        i3 = epicenter.centerX();
                    }
                    if (i2 >= i3) {
                        return view.getTranslationX() + slideTransition.b(viewGroup);
                    } else {
                        return view.getTranslationX() - slideTransition.b(viewGroup);
                    }
                }
            }
            if (viewGroup.getLayoutDirection() == 1) {
                return view.getTranslationX() - slideTransition.b(viewGroup);
            }
            return view.getTranslationX() + slideTransition.b(viewGroup);
        } else if (viewGroup.getLayoutDirection() == 1) {
            return view.getTranslationX() + slideTransition.b(viewGroup);
        } else {
            return view.getTranslationX() - slideTransition.b(viewGroup);
        }
    }

    @Override
    public float k(fv slideTransition, ViewGroup viewGroup, View view, int[] iArr) {
        // Mode 3 adds the vertical distance (downward) and mode 4 subtracts it (upward); every
        // other mode falls back to super.k.
        int i = this.mode;
        if (i == 3) {
            return view.getTranslationY() + slideTransition.c(viewGroup);
        } else if (i != 4) {
            return super.k(slideTransition, viewGroup, view, iArr);
        } else {
            return view.getTranslationY() - slideTransition.c(viewGroup);
        }
    }
}
