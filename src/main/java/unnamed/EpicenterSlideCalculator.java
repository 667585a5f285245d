/*
 * Computes the starting Y translation for a slide transition that moves views relative to an
 * epicenter. A target whose centre lies above the epicenter, or above the scene root's centre when
 * no epicenter is set, starts one slide distance higher than its current translation, and
 * otherwise one slide distance lower.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class EpicenterSlideCalculator extends FragmentCallback {
    public final SlideTransition transition;

    public EpicenterSlideCalculator(SlideTransition slide) {
        this.transition = slide;
    }

    @Override
    public final float calculateTranslationY(SlideTransition slide, ViewGroup sceneRoot, View target, int[] originalStart) {
        // On entry originalStart holds the target's screen position, with index 1 as Y. The next
        // getLocationOnScreen call overwrites it with the scene root's position.
        int originalTargetLeftTop = originalStart[1];
        int originalTargetCenterY = target.getHeight() / 2 + originalTargetLeftTop;
        sceneRoot.getLocationOnScreen(originalStart);
        int sceneRootLeftTop = originalStart[1];
        Rect epicenter = this.transition.getEpicenter();
        int epicenterCenterY = epicenter == null ? sceneRootLeftTop + (sceneRoot.getHeight() / 2) : epicenter.centerY();
        float distanceFraction = originalTargetCenterY < epicenterCenterY ? target.getTranslationY() - slide.getSlideDistance(sceneRoot) : target.getTranslationY() + slide.getSlideDistance(sceneRoot);
        return distanceFraction;
    }
}
