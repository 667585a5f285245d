package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/** Inflates a layout that has a binding class and returns that binding. */
public final class BindingInflater {
    private BindingInflater() {
    }

    public static Object inflate(LayoutInflater inflater, int layoutId) {
        View root = inflater.inflate(layoutId, null, false);
        return new ShowPictureBinding(root);
    }
}
