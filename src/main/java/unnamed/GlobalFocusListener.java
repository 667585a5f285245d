package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.sydavex.cast.ui.filemanager.FileManagerActivity;

/** Kind 0: keeps the file manager's gridFocus.current at the grid item that has focus. */
public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final FileManagerActivity activity;
    public final int kind;

    public GlobalFocusListener(FileManagerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        GridFocusController controller = activity.gridFocus;
        if (controller == null || newFocus == null) {
            return;
        }
        View child = newFocus;
        for (ViewParent parent = newFocus.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent == controller.grid) {
                int position = controller.grid.getChildAdapterPosition(child);
                if (position >= 0) {
                    controller.current = position;
                }
                return;
            }
            child = (View) parent;
        }
    }
}
