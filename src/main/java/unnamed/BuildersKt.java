package unnamed;

/** The app's debug log, compiled out of this build: log() does nothing. */
public final class BuildersKt {
    private BuildersKt() {
    }

    public static void log() {
    }
}
