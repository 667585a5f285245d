package unnamed;

import android.view.View;

/** A data-bound layout: its inflated root view. */
public class LayoutBinding {
    public final View root;

    public LayoutBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
