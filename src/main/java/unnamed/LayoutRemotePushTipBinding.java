package unnamed;

import android.view.View;

/** The data binding of layout layout_remote_push_tip (DataBinderMapperImpl). */
public final class LayoutRemotePushTipBinding extends LayoutBinding {
    public LayoutRemotePushTipBinding(View root) {
        super(root);
    }
}
