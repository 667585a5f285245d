package unnamed;

/** The app's debug log, compiled out of this build: write() does nothing. */
public final class AppLog {
    private AppLog() {
    }

    public static void write() {
    }
}
