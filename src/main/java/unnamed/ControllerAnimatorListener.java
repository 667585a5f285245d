package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fenvinia.video.MediaController;

/**
 * Ends of the controller's animations. 0: the menu state is reached; focus goes to the speed list
 * unless the episode list holds it. 1: the progress state is reached; focus goes back to the seek
 * bar if the speed list holds it. 2: the bottom bar has faded out and is removed.
 */
public final class ControllerAnimatorListener extends AnimatorListenerAdapter {
    public final MediaController controller;
    public final int kind;

    public ControllerAnimatorListener(MediaController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    private boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    /** A cancelled animation reached no state: nothing is done for it. */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (canceled) return;
        MediaController mc = controller;
        switch (kind) {
            case 0:
                if (mc.showing && !mc.episodeList.hasFocus() && !mc.speedList.hasFocus()) {
                    mc.speedList.requestFocus();
                    mc.onItemFocused(mc.speedHelper);
                }
                break;
            case 1:
                if (mc.showing && mc.speedList.hasFocus()) {
                    mc.progressHelper.seekView.requestFocus();
                    mc.onItemFocused(mc.progressHelper);
                }
                break;
            default:
                if (!mc.showing) mc.bottomBar.setVisibility(View.GONE);
                break;
        }
    }
}
