package unnamed;

import android.view.View;

import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

/**
 * Click listener of several screens, by kind; kind 3: the play screen's control leaves the cast;
 * kind 8: an OPS tile opens or downloads its app.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            ((CastPlusPlayActivity) target).finish();
        } else if (kind == 8) {
            ((HomeNavFragment) target).launchNavItem();
        }
    }
}
