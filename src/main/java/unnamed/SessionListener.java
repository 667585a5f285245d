package unnamed;

/** Told when what it listens to starts. */
public interface SessionListener {
    void onStart();
}
