package unnamed;

import android.view.View;

import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

/** Hides a screen's controls again; kind 1: the play screen's control. */
public final class HideControlsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public HideControlsRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            CastPlusPlayActivity activity = (CastPlusPlayActivity) target;
            if (activity.binding != null) {
                activity.binding.primary.setVisibility(View.GONE);
            }
        }
    }
}
