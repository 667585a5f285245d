package unnamed;

/** A row's focus highlight: zoom (0 none) and whether unfocused rows are dimmed. */
public final class FocusHighlightConfig {
    public final int zoomIndex;
    public final boolean useDimmer;

    public FocusHighlightConfig(int zoomIndex, boolean useDimmer) {
        this.zoomIndex = zoomIndex;
        this.useDimmer = useDimmer;
    }
}
