/*
 * Carries one channel of a shared session connection. Incoming payloads are pushed by enqueue and
 * taken by receive, which waits on the queue's monitor. write waits on this object's monitor until
 * it can claim the writable flag, then encodes a frame with channelId and the current sequence and
 * writes it to the session output. Closing sets closed and wakes waiters on both monitors so that
 * they throw, and close also sends one close frame.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChannelStream implements Closeable {

    public final ConcurrentLinkedQueue queue;
    public int sequence;
    public final ConnectionSession session;
    public final int channelId;

    @Override
    public final void close() throws IOException {
        // Checking and setting closed under this object's lock means only the first close call
        // sends the close frame; later calls return at once.
        synchronized (this) {
            if (this.closed) return;
            this.markClosed();
        }

        // "CLSE" command
        byte[] closeFrame = Frame.encode(
                1163086915,
                this.channelId,
                null,
                this.sequence
        );
        // The frame is written outside the lock, so a thread blocked in write is not held up while
        // the session output flushes.
        this.session.output.write(closeFrame);
        this.session.output.flush();
    }

    /**
     * The add and the notify run under the queue's monitor, so a receiver cannot miss the item
     * between its empty poll and its wait.
     */
    public final void enqueue(byte[] data) {
        synchronized (this.queue) {
            this.queue.add(data);
            this.queue.notifyAll();
        }
    }

    /**
     * Sets closed before notifying, so each loop in receive or write that wakes sees the flag and
     * throws instead of waiting again.
     */
    public final void markClosed() {
        this.closed = true;
        synchronized (this) {
            this.notifyAll();
        }
        synchronized (this.queue) {
            this.queue.notifyAll();
        }
    }

    public ChannelStream(ConnectionSession session, int channelId) {

        this.session = session;
        this.channelId = channelId;
        this.queue = new ConcurrentLinkedQueue();
        this.writable = new AtomicBoolean(false);
        this.closed = false;

    }

    /**
     * Blocks until an item is queued or the stream closes. Once closed it throws even if items are
     * still queued, so pending data is dropped for readers.
     */
    public final byte[] receive() throws IOException, InterruptedException {
        synchronized (this.queue) {
            byte[] data = null;

            while (!this.closed) {
                data = (byte[]) this.queue.poll();
                if (data != null) {
                    break;
                }

                this.queue.wait();
            }

            if (this.closed) {
                throw new IOException("Stream closed");
            }
            return data;
        }
    }

    public final void write(byte[] data) throws IOException, InterruptedException {
        synchronized (this) {

            // Each successful pass swaps writable from true to false and so uses up the
            // permission. The next write waits until writable is set true again and this object is
            // notified.
            while (!this.closed) {
                if (writable.compareAndSet(true, false)) {
                    break;
                }
                this.wait();
            }

            if (this.closed) {
                throw new IOException("Stream closed");
            }
        }
        // "WRTE" command
        byte[] frame = Frame.encode(
                1163154007,
                this.channelId,
                data,
                this.sequence
        );
        this.session.output.write(frame);
        this.session.output.flush();

    }

    public final AtomicBoolean writable;
    public boolean closed;
}
