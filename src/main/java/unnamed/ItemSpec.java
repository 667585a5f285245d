package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * How a grid's rows are made from a layout: bindAction runs once on each new row (its ViewHolder),
 * bindCallback on each bind (the ViewHolder, holding the bound item).
 */
public final class ItemSpec {
    public final int layoutId;
    public Function1 bindCallback;
    public Function1 bindAction;

    public ItemSpec(int layoutId) {
        this.layoutId = layoutId;
    }
}
