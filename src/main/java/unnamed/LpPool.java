/*
 * Keeps reusable objects in an ArrayDeque, locking the deque on every access. acquire() takes a
 * PooledBuffer from the pool or makes a new one when the pool is empty, and release() puts one
 * back while fewer than 10 are held. releaseParser() clears a GifHeaderParser's buffer and header
 * before pooling it.
 */
package unnamed;

import java.util.ArrayDeque;

public final class LpPool {
    public final ArrayDeque pool;

    /**
     * Every kind gives an empty deque; only the capacity hint differs, 0 for kinds other than 1
     * and 2.
     */
    public LpPool(int kind) {
        switch (kind) {
            case 1:
                this.pool = new ArrayDeque();
                break;
            case 2:
                this.pool = new ArrayDeque();
                break;
            default:
                this.pool = new ArrayDeque(0);
                break;
        }
    }

    public final PooledBuffer acquire() {
        PooledBuffer localBuffer;
        synchronized (this.pool) {
            localBuffer = (PooledBuffer) this.pool.poll();
        }
        if (localBuffer == null) {
            return new PooledBuffer();
        }
        return localBuffer;
    }

    public final void release(PooledBuffer buf) {
        synchronized (this.pool) {
            // With 10 or more items pooled, the buffer is not stored and is left to the garbage
            // collector.
            if (this.pool.size() < 10) {
                this.pool.offer(buf);
            }
        }
    }

    /**
     * Unlike release(), this has no size cap and also locks this LpPool before the deque.
     */
    public final synchronized void releaseParser(GifHeaderParser parser) {
        parser.buffer = null;
        parser.header = null;
        synchronized (this.pool) {
            this.pool.offer(parser);
        }
    }
}
