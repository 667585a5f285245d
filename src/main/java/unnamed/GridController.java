package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvinia.video.MediaController;

/** A controls panel built on a view: initView, then setupListeners. */
public abstract class GridController extends ControllerPanel {
    public final View view;

    protected GridController(Context context, MediaController controller, View view) {
        super(context, controller);
        this.view = view;
        initView();
        setupListeners();
    }

    public abstract void initView();

    public abstract void setupListeners();
}
