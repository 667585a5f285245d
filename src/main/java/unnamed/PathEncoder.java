package unnamed;

import java.io.Closeable;

/** Closing without an exception (okhttp3.internal's closeQuietly in the library). */
public final class PathEncoder {
    private PathEncoder() {
    }

    public static void encode(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
