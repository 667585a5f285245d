package unnamed;

/** The position seen at a music screen's last stall check. */
public final class ProgressState {
    public int lastPosition;
}
