package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.video.VideoActivity;

/**
 * Touch on the video (kind 1): a tap shows the controls with the close button; a touch held 500 ms in place plays
 * faster (VideoActivity.stopRunnable) until it is lifted.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public static final long HOLD_DELAY = 500L;
    public static final float TAP_SLOP = 50f;
    public final VideoActivity activity;
    public final int kind;

    public ViewTouchListener(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        VideoActivity a = activity;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.touchStartX = event.getX();
                a.touchStartY = event.getY();
                a.handler.postDelayed(a.stopRunnable, HOLD_DELAY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - a.touchStartX) >= TAP_SLOP
                        || Math.abs(event.getY() - a.touchStartY) >= TAP_SLOP) {
                    a.handler.removeCallbacks(a.stopRunnable);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                a.handler.removeCallbacks(a.stopRunnable);
                if (a.speedOverridden) {
                    a.restoreSpeed();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - a.touchStartX) < TAP_SLOP
                        && Math.abs(event.getY() - a.touchStartY) < TAP_SLOP) {
                    a.controller.show();
                    // A touch user gets the top bar's close button as well.
                    a.controller.showBackButton();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
