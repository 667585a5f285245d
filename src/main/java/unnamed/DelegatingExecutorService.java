/*
 * Exposes a ThreadPoolExecutor through the ExecutorService and AutoCloseable interfaces by
 * forwarding each call to it unchanged. Task submission, bulk invocation, shutdown and termination
 * queries all report the delegate's own state. The delegate is the wrapper's only instance field.
 * Closing, as done by try-with-resources, is routed to ExecutorCloser.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService, AutoCloseable {
    public final ThreadPoolExecutor delegate;
    public static volatile int instanceCount;

    public DelegatingExecutorService(ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = threadPoolExecutor;
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        // Returns the delegate's queued tasks that never started; tasks already running are only
        // interrupted.
        return this.delegate.shutdownNow();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        this.delegate.execute(command);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        // Blocks until the delegate terminates or the timeout elapses, and returns false on
        // timeout.
        return this.delegate.awaitTermination(timeout, unit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable task) {
        // Futures come straight from the delegate, so cancellation and results behave as they do
        // for ThreadPoolExecutor.
        return this.delegate.submit(task);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable task, Object result) {
        return this.delegate.submit(task, result);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Callable task) {
        return this.delegate.submit(task);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection tasks) throws InterruptedException {
        // Blocks until every task completes; the returned futures follow the input collection's
        // iteration order.
        return this.delegate.invokeAll(tasks);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(tasks, timeout, unit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        // Returns the result of one task that completed without throwing; the remaining tasks are
        // cancelled.
        return this.delegate.invokeAny(tasks);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return this.delegate.invokeAny(tasks, timeout, unit);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // Closing goes through ExecutorCloser rather than calling shutdown directly.
        ExecutorCloser.close(this);
    }

    @Override
    public final String toString() {
        // Uses the delegate's string form, which includes its pool and queue counts.
        return this.delegate.toString();
    }
}
