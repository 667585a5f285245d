package unnamed;

import android.view.View;

import com.fenvinia.video.MediaController;
import com.fenvinia.video.VideoActivity;
import com.hd.player.core.IjkVideoView;

/**
 * Posted work; kind picks it. 12 (MediaController): while the controls show, puts focus on the
 * seek bar when the controls hold none and refreshes the progress every second. 21
 * (VideoActivity): a held touch plays at HOLD_SPEED until it is lifted.
 */
public final class TaskRunnable implements Runnable {
    public static final float HOLD_SPEED = 2.0f;
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                MediaController mc = (MediaController) target;
                if (!mc.showing) return;
                if (!mc.hasFocus()) {
                    mc.progressHelper.seekView.requestFocus();
                    mc.onItemFocused(mc.progressHelper);
                }
                mc.updateProgress();
                mc.removeCallbacks(this);
                mc.postDelayed(this, 1000L);
                break;
            }
            default: {
                VideoActivity a = (VideoActivity) target;
                if (a.player == null || a.player.getCurrentState() != IjkVideoView.STATE_PLAYING) return;
                MenuCategory speeds = MenuRegistry.categories.get(0);
                a.normalSpeed = 1.0f;
                for (MenuOption option : speeds.options) {
                    if (option.selected) a.normalSpeed = (Float) option.value;
                }
                a.speedOverridden = true;
                a.player.setSpeed(HOLD_SPEED);
                a.infoView.setText(a.getString(com.sydavex.cast.R.string.video_hold_speed, HOLD_SPEED));
                a.setInfoPosition(true);
                a.infoView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
