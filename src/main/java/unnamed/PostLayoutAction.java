package unnamed;

import android.util.TypedValue;

import com.sydavex.cast.ui.home.HomeStatusBar;

/**
 * Work the status bar posts after its first layout: kind 0 lays the brand icon out again, kind 1
 * gives the Wi-Fi and device labels the cast code's text size.
 */
public final class PostLayoutAction implements Runnable {
    private final HomeStatusBar bar;
    private final int kind;

    public PostLayoutAction(HomeStatusBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            bar.brandIcon.requestLayout();
            bar.brand.requestLayout();
            return;
        }
        float textSize = bar.castingCode.getTextSize();
        if (textSize > 0.0f) {
            bar.wifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            bar.device.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
