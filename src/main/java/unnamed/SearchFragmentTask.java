/*
 * Runnable that, when run, applies one of several actions to a SearchFragment's fields, chosen by
 * action.
 */
package unnamed;

import android.view.View;

import androidx.leanback.app.SearchFragment;

public final class SearchFragmentTask implements Runnable {
    public final int action;
    public final SearchFragment fragment;

    public SearchFragmentTask(SearchFragment searchFragment, int i) {
        this.action = i;
        this.fragment = searchFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        SearchFragment searchFragment = this.fragment;
        switch (i) {
            case 0:
                ResultRows rows = searchFragment.c;
                // The source is cleared and position 0 selected only when c exists and has a
                // source.
                if (rows != null) {
                    ItemSource source = rows.source;
                    if (source != null) {
                        rows.setSource(null);
                        searchFragment.c.selectPosition(0, true);
                    }
                }
                searchFragment.d.setVisibility(View.VISIBLE);
                // Sets bit 1 of g and requests focus on d only if bit 2 is already set. Example: g
                // of 2 becomes 3 and focus is requested; g of 0 becomes 1 with no focus request.
                searchFragment.g |= 1;
                if ((searchFragment.g & 2) != 0) {
                    searchFragment.d.requestFocus();
                }
                return;
            case 1:
                if (searchFragment.c != null) {
                    throw null;
                }
                return;
            default:
                // Any action value other than 0 or 1 clears h before calling d.b().
                searchFragment.h = false;
                searchFragment.d.b();
                return;
        }
    }
}
