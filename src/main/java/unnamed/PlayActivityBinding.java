package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.castpluskit.HiSightSurfaceView;
import com.sydavex.cast.R;

/**
 * The views of the play screen (layout activity_cast_plus_play), also shown over the home screen:
 * the control and the surface.
 */
public final class PlayActivityBinding {
    public final FrameLayout root;
    public final TextView primary;
    public final HiSightSurfaceView secondary;

    private PlayActivityBinding(View root) {
        this.root = (FrameLayout) root;
        primary = root.findViewById(R.id.play_control);
        secondary = root.findViewById(R.id.play_surface);
    }

    public static PlayActivityBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new PlayActivityBinding(inflater.inflate(R.layout.activity_cast_plus_play, parent, false));
    }
}
