package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * How a grid's rows are made: the row layout, the bind action (gets the ViewHolder), the focus
 * callback (holder, view, hasFocus) and the click action (holder, view).
 */
public final class GridItemBinder {
    public final int layoutId;
    public Function1 bindAction;
    public Function3 callback;
    public Function2 clickAction;

    public GridItemBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static void attachClick(GridItemBinder binder, Function2 clickAction) {
        binder.clickAction = clickAction;
    }
}
