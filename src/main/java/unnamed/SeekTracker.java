package unnamed;

/** A seek bar's drag state and the controller it seeks. */
public final class SeekTracker {
    public Object controller;
    public boolean dragging;
}
