package unnamed;

/**
 * A tab column over a grid (the file manager's category tabs): the grid the tabs lead into and
 * the tab focus callback (title, hasFocus, tab view).
 */
public class TabListBinder {
    public final Object gridView;
    public final Object onTabFocus;

    public TabListBinder(Object gridView, Object onTabFocus) {
        this.gridView = gridView;
        this.onTabFocus = onTabFocus;
    }
}
