package unnamed;

/** A grid item that can carry the selected mark. */
public class SelectableItem {
    public boolean selected;
}
