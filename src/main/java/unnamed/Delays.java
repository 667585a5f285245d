package unnamed;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Housekeeping of the download folder. */
public final class Delays {
    /** Files left untouched this long are stale. */
    public static final long STALE_MILLIS = TimeUnit.DAYS.toMillis(7);

    private Delays() {
    }

    /** Deletes the stale files of dir. */
    public static void cleanup(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > STALE_MILLIS) {
                file.delete();
            }
        }
    }
}
