/*
 * Thread factory that wraps each runnable in a Launcher holding this factory, creates the thread
 * with the delegate factory, then renames it with a per-factory counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlideThreadFactory implements ThreadFactory {
  public final ThreadFactory delegate;
  public final String namePrefix;
  public final AtomicInteger threadCount = new AtomicInteger();
  public final boolean daemon;

  public GlideThreadFactory(ThreadFactory delegate, String namePrefix, boolean daemon) {
    this.delegate = delegate;
    this.namePrefix = namePrefix;
    this.daemon = daemon;
  }

  @Override
  public Thread newThread(final Runnable runnable) {
    Launcher launcher = new Launcher(9, this, runnable);
    final Thread result = delegate.newThread(launcher);
    // The counter starts at 0 and rises by one per thread. Example: prefix source gives
    // glide-source-thread-0, then glide-source-thread-1.
    result.setName("glide-" + namePrefix + "-thread-" + threadCount.getAndIncrement());
    return result;
  }
}
