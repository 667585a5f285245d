/*
 * Exposes an in-memory ByteBuffer to Android media APIs as a MediaDataSource, reading by absolute
 * position up to the buffer's limit.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferMediaDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override // android.media.MediaDataSource, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    @Override // android.media.MediaDataSource
    public final long getSize() {
        return this.buffer.limit();
    }

    @Override // android.media.MediaDataSource
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        // Reads at or past the limit return -1, which MediaDataSource treats as end of data.
        if (position >= this.buffer.limit()) {
            return -1;
        }
        ((Buffer) this.buffer).position((int) position);
        // Clamps the read to the bytes left after seeking: limit 100, position 90 and size 32 read
        // 10 bytes.
        int readSize = Math.min(size, this.buffer.remaining());
        this.buffer.get(buffer, offset, readSize);
        return readSize;
    }
}
