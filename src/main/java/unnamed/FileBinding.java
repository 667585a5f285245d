package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The FILE page's views that the home focus chain visits: its two buttons, then the root. */
public class FileBinding {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ConstraintLayout rootLayout;

    public FileBinding(ConstraintLayout rootLayout, TextView titleView, TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public View getRoot() {
        return rootLayout;
    }
}
