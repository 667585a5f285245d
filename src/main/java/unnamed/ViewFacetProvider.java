/*
 * A FacetProvider that holds a view but answers every facet request with null, so it provides no
 * facet of any class.
 */
package unnamed;

import android.view.View;

import androidx.leanback.widget.FacetProvider;

public class ViewFacetProvider implements FacetProvider {
    public final View mView;

    public ViewFacetProvider(View view) {
        this.mView = view;
    }

    @Override
    public final Object getFacet(Class facetClass) {
        return null;
    }
}
