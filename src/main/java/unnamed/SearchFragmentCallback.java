/*
 * Connects search callbacks to a leanback SearchFragment, with onResult as the one method defined
 * here.
 */
package unnamed;

import androidx.leanback.app.SearchFragment;

public final class SearchFragmentCallback implements SearchCallback, QueryCallback, ResultCallback {
    public final SearchFragment fragment;

    public SearchFragmentCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onResult(Object obj) {
        // A null result calls setVisibility(0) on fragment.d; any other result goes to
        // CoroutineStateError.raise().
        if (obj == null) {
            this.fragment.d.setVisibility(0);
        } else {
            CoroutineStateError.raise();
        }
    }
}
