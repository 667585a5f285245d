package unnamed;

/**
 * Popup contract: query visibility, show, dismiss, and reach its MenuListView.
 */
public interface PopupHandle {
    public boolean isShowing();

    public void dismiss();

    public MenuListView getMenuView();

    public void show();
}
