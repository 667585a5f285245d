package unnamed;

import android.view.View;

/** The data binding of layout activity_setting (DataBinderMapperImpl). */
public final class ActivitySettingBinding extends LayoutBinding {
    public ActivitySettingBinding(View root) {
        super(root);
    }
}
