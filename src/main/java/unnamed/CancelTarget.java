package unnamed;

/** Something that can be cancelled. */
public interface CancelTarget {
    void cancel();
}
