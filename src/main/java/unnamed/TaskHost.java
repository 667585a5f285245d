package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Work started by a broadcast (CastBroadcastReceiver type 5), run off the main thread. */
public interface TaskHost {
    ExecutorService executor = Executors.newSingleThreadExecutor();

    void runTask(int kind);
}
