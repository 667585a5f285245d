package unnamed;

import android.view.View;

/** Views of an OPS tile page (HomeNavFragment): the rounded root, the cover and the download progress. */
public final class HomeNavBinding {
    public final View root;
    public final View cover;
    public final View progressLayout;
    public final View progressBar;
    public final View progressText;
    /** The cover, the tile's focusable view, under the name the home focus routing reads. */
    public final View navIcon;

    public HomeNavBinding(View root, View cover, View progressLayout, View progressBar, View progressText) {
        this.root = root;
        this.cover = cover;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.navIcon = cover;
    }
}
