package unnamed;

/** The renderer's debug log, compiled out of this build: write() does nothing. */
public final class MediaLog {
    private MediaLog() {
    }

    public static void write() {
    }
}
