package unnamed;

import android.view.View;

/**
 * getFacet always returns null, whatever class is requested.
 */
public class ViewFacetProvider implements yu {
    public final View mView;

    public ViewFacetProvider(View view) {
        this.mView = view;
    }

    @Override
    public final Object getFacet(Class facetClass) {
        return null;
    }
}
