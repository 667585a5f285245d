package unnamed;

/** Decode statistics of the image screen; this build keeps no statistics. */
public final class ImageStats {
    private ImageStats() {
    }

    public static void logStats() {
    }
}
