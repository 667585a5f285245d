package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** The title view and scene root between which a browse screen moves focus. */
public final class TitleFocusHelper {
    public View titleView;
    public ViewGroup sceneRoot;
}
