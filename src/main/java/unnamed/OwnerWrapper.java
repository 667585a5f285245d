package unnamed;

/** The callbacks of a GridAdapter's items: clicked, focused, focus left the list. */
public final class OwnerWrapper {
    public GridCallback onSelect;
    public GridCallback primary;
    public GridCallback onFocus;
    public GridCallback onClear;
}
