package unnamed;

import java.io.File;

/**
 * A cache's settings as CacheConfigBuilder works them out: size limit in bytes, file extension,
 * directory and entry limit.
 */
public final class CacheConfig {
    public final long maxBytes;
    public final String extension;
    public final File directory;
    public final int maxEntries;

    public CacheConfig(long maxBytes, String extension, File directory, int maxEntries) {
        this.maxBytes = maxBytes;
        this.extension = extension;
        this.directory = directory;
        this.maxEntries = maxEntries;
    }
}
