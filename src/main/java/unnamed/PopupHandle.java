package unnamed;

import android.widget.ListView;

/**
 * Popup contract: query visibility, show, dismiss, and reach its ListView.
 */
public interface PopupHandle {
    public boolean isShowing();

    public void dismiss();

    public ListView getMenuView();

    public void show();
}
