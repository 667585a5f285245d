package unnamed;

import android.view.View;

/** A side-menu row: item and value both hold the bound HomeNavItem. */
public final class GridItemHolder extends ViewHolder {
    public GridItemHolder(View view) {
        super(view);
    }
}
