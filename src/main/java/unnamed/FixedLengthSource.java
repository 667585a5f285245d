/*
 * Reads exactly a declared number of body bytes from a stream codec through its forwarding parent.
 * It counts down bytesRemaining and calls finish(true, null) when the count reaches zero,
 * including at construction when the length is zero. If the underlying source ends early, it
 * finishes with a ProtocolException and throws that exception. Closing a partly read body tries to
 * discard the rest, and finishes unsuccessfully if that fails.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends ForwardingSource2 {
    public long bytesRemaining;

    public FixedLengthSource(StreamCodec codec, long length) {
        super(codec);
        this.bytesRemaining = length;
        if (length == 0) {
            finish(true, null);
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // A fully read body was already finished successfully, so there is nothing to discard.
        if (this.bytesRemaining != 0) {
            boolean z = false;
            try {
                if (PathEncoder.discard(this, 100)) {
                    z = true;
                }
            } catch (Exception e) {
                // only I/O failures while discarding are swallowed
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            if (!z) {
                finish(false, null);
            }
        }
        // Set last, so that a second close returns immediately.
        this.closed = true;
    }

    @Override
    public final long read(nc sink, long byteCount) {
        if (this.closed) {
            ErrorReporter.illegalState("closed");
            return 0L;
        }
        long remaining = this.bytesRemaining;
        if (remaining == 0) {
            return -1L;
        }
        // Each read is capped by the remaining count and by 8192. Example: with 10000 bytes left,
        // a request for 65536 asks for 8192.
        long read = super.read(sink, Math.min(remaining, 8192L));
        if (read != -1) {
            long left = this.bytesRemaining - read;
            this.bytesRemaining = left;
            if (left == 0) {
                finish(true, null);
            }
            return read;
        }
        ProtocolException protocolException = new ProtocolException("unexpected end of stream");
        finish(false, protocolException);
        throw sneakyThrow(protocolException);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
