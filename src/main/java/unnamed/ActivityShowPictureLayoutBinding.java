package unnamed;

import android.view.View;

/** The data binding of layout activity_show_picture_layout (DataBinderMapperImpl). */
public final class ActivityShowPictureLayoutBinding extends LayoutBinding {
    public ActivityShowPictureLayoutBinding(View root) {
        super(root);
    }
}
