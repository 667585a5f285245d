package unnamed;

/** Runs once the page a side-menu selection asked for is laid out (GridPagerController.selectWithCallback). */
public interface SelectionCallback {
    void invoke();
}
