package unnamed;

/** The position seen at a music screen's last stall check (fenvinia screen). */
public final class ProgressTracker {
    public int lastPosition;
}
