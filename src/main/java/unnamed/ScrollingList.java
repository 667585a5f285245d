package unnamed;

/**
 * List view that ParamParser.dispatchScroll drives: a jump straight to a position, or a smooth
 * scroll through its flinger.
 */
public abstract class ScrollingList {
    public Flinger flinger;

    public abstract void jumpToPosition(int position);
}
