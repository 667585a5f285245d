/*
 * Wraps a ByteSource, counting bytes read, and tells the connection's listener at most once that
 * the body has finished: on close with no error, or on the first IOException from a read, passing
 * the count so far.
 */
package unnamed;

import java.io.IOException;

public final class CountingSource extends ForwardingByteSource {
    public final Connection connection;
    /**
     * Set by the first callback; later closes or errors do not notify the listener again.
     */
    public boolean closed = false;
    public long bytesRead = 0L;

    public CountingSource(Connection connection, ByteSource source) {
        super(source);
        this.connection = connection;
    }

    @Override
    public void close() throws IOException {
        super.close();
        callbackOnce(null);
    }

    @Override
    public long read(DataBuffer sink, long byteCount) {
        try {
            long read = this.delegate.read(sink, byteCount);
            // End of stream (-1) and zero-byte reads leave the count unchanged.
            if (read > 0) {
                this.bytesRead = this.bytesRead + read;
            }
            return read;
        } catch (Throwable error) {
            if (error instanceof IOException) {
                callbackOnce((IOException) error);
            }
            throw sneakyThrow(error);
        }
    }

    private void callbackOnce(IOException error) {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.connection.listener.bodyFinished(false, this.connection, this.bytesRead, error);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
