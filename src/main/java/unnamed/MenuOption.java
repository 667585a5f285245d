package unnamed;

/** One choice of a player menu: its label and the value applied when it is chosen. */
public final class MenuOption extends SelectableItem {
    public final int label;
    public final Object value;

    public MenuOption(int label, Object value) {
        this.label = label;
        this.value = value;
    }
}
