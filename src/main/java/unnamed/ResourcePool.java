package unnamed;

import java.io.IOException;

/**
 * An open cache entry being written (OkHttp's DiskLruCache.Editor in the library): get(index) is
 * the sink of one of its files, onClosed commits it, close abandons it.
 */
public interface ResourcePool extends CloseCallback {
    Segment get(int index);

    void close() throws IOException;
}
