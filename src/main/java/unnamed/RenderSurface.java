package unnamed;

import android.view.View;

/** A video render target as a view (ijkplayer's render view). */
public interface RenderSurface {
    View getView();
}
