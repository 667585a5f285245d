/*
 * A ThreadPoolExecutor that keeps its own count of tasks submitted through execute and not yet
 * finished. It raises the count before handing a task to the pool and lowers it in afterExecute.
 * Its TaskQueue holds a back-reference to the pool, set in the constructor, and tasks the pool
 * rejects are handed back to that queue. newCachedThreadPool builds a pool that starts with no
 * threads, grows to at most 128 and drops idle threads after 60 seconds. close delegates to
 * ExecutorCloser.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class CachedThreadPool extends ThreadPoolExecutor implements AutoCloseable {
    public final AtomicInteger activeCount;
    public final TaskQueue queue;

    public CachedThreadPool(int corePoolSize, int maxPoolSize, long keepAlive, TimeUnit timeUnit, TaskQueue taskQueue, NamedThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAlive, timeUnit, taskQueue, threadFactory);
        this.activeCount = new AtomicInteger();
        taskQueue.executor = this;
        this.queue = taskQueue;
    }

    public static CachedThreadPool newCachedThreadPool() {
        TaskQueue taskQueue = new TaskQueue(0);
        return new CachedThreadPool(0, 128, 60L, TimeUnit.SECONDS, taskQueue, new NamedThreadFactory("cached"));
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable th) {
        this.activeCount.decrementAndGet();
        super.afterExecute(runnable, th);
    }

    @Override
    public final void close() {
        ExecutorCloser.close(this);
    }

    @Override
    public final void execute(Runnable runnable) {
        // A task submitted after shutdown is dropped without running, without a rejection and
        // without changing the count.
        if (isShutdown()) {
            return;
        }
        AtomicInteger activeCount = this.activeCount;
        activeCount.incrementAndGet();
        // A rejected task is requeued and stays counted. Any other Throwable lowers the count and
        // is rethrown.
        try {
            super.execute(runnable);
        } catch (RejectedExecutionException e) {
            // pool is saturated: hand the task back to the queue
            this.queue.requeue(runnable);
        } catch (Throwable e) {
            activeCount.decrementAndGet();
            throw e;
        }
    }
}
