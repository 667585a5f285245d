/*
 * Transition callbacks for a leanback fragment, with behaviour chosen by type. On stop, type 0
 * clears the fragment's t and passes its q to s.D. Every other type passes a DetailsFragment's G
 * to s.D on stop, and type 1 also does this on start. onDestroyTransition and releaseState do
 * nothing.
 */
package unnamed;

import androidx.leanback.app.BaseFragment;
import androidx.leanback.app.DetailsFragment;

public final class FragmentTransitionListener extends FragmentCallback {
    public final int type;
    public final BaseFragment fragment;

    public FragmentTransitionListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    private final void releaseState() {
    }

    @Override
    public void onDestroyTransition() {
        int i = this.type;
    }

    @Override
    public void onStartTransition() {
        switch (this.type) {
            case 1:
                // The cast requires a type-1 listener to have been built with a DetailsFragment;
                // any other fragment throws ClassCastException.
                DetailsFragment detailsFragment = (DetailsFragment) this.fragment;
                detailsFragment.s.D(detailsFragment.G);
                break;
        }
    }

    @Override
    public final void onStopTransition() {
        switch (this.type) {
            case 0:
                BaseFragment baseFragment = this.fragment;
                baseFragment.t = null;
                baseFragment.s.D(baseFragment.q);
                break;
            default:
                // Every type other than 0 lands here, so all such listeners also need a
                // DetailsFragment.
                DetailsFragment detailsFragment = (DetailsFragment) this.fragment;
                detailsFragment.s.D(detailsFragment.G);
                break;
        }
    }
}
