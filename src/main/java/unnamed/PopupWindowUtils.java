/*
 * Static helper that passes a touch-modal flag unchanged to a PopupWindow.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowUtils {
    public static void setWindowTouchModal(final PopupWindow pw, final boolean touchModal) {
        pw.setTouchModal(touchModal);
    }
}
