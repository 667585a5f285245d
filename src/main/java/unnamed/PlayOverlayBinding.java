package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.castpluskit.HiSightSurfaceView;
import com.sydavex.cast.R;

/**
 * The cast shown over the home screen: the play screen's layout (activity_cast_plus_play), not
 * attached, with its close button shown.
 */
public final class PlayOverlayBinding {
    public final FrameLayout root;
    public final HiSightSurfaceView surfaceView;
    public final TextView closeButton;

    private PlayOverlayBinding(View root) {
        this.root = (FrameLayout) root;
        surfaceView = root.findViewById(R.id.play_surface);
        closeButton = root.findViewById(R.id.play_control);
        closeButton.setVisibility(View.VISIBLE);
    }

    public static PlayOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new PlayOverlayBinding(inflater.inflate(R.layout.activity_cast_plus_play, parent, false));
    }
}
