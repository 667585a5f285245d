package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Work queue of CachedThreadPool: while the pool can still start threads it refuses a task, so the
 * pool starts a thread for it; a task the pool rejects then is put back through requeue. A capacity
 * of 0 means unbounded.
 */
public final class TaskQueue extends LinkedBlockingQueue<Runnable> {
    public volatile ThreadPoolExecutor executor;

    public TaskQueue(int capacity) {
        super(capacity <= 0 ? Integer.MAX_VALUE : capacity);
    }

    @Override
    public boolean offer(Runnable runnable) {
        ThreadPoolExecutor pool = this.executor;
        if (pool != null && pool.getPoolSize() < pool.getMaximumPoolSize()) {
            return false;
        }
        return super.offer(runnable);
    }

    public boolean requeue(Runnable runnable) {
        return super.offer(runnable);
    }
}
