/*
 * Tells the smooth scroller which way to move toward a target adapter position, along the layout
 * manager's axis.
 */
package unnamed;

import android.graphics.PointF;

public final class VectorSmoothScroller extends GridSmoothScroller {
    public final LayoutManager2 layoutManager;

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // With no children there is no reference position, so it returns null.
        if (recyclerView.layout.getChildCount() == 0) {
            return null;
        } else {
            int firstPosition = BaseLayoutManager.getPosition(layoutManager.getChildAt(0));
            int dir;
            // flag bit 0x40000 reverses the direction
            if ((layoutManager.layoutFlags & 0x40000) != 0 ? targetPosition > firstPosition : targetPosition < firstPosition) {
                dir = -1;
            } else {
                dir = 1;
            }
            // Orientation 0 gives an x-axis vector such as (-1, 0). Any other value gives a y-axis
            // vector.
            return layoutManager.orientation == 0
                    ? new PointF(dir, 0.0f) : new PointF(0.0f, dir);
        }
    }


    public VectorSmoothScroller(LayoutManager2 managerHorizontal) {
        super(managerHorizontal);
        this.layoutManager = managerHorizontal;
    }
}
