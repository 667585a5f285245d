package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.sydavex.cast.R;

/** Views of activity_show_picture_layout: the root and the picture. */
public final class ShowPictureBinding {
    public final View root;
    public final ImageView pictureView;

    public ShowPictureBinding(View root) {
        this.root = root;
        this.pictureView = root.findViewById(R.id.picture_view);
    }
}
