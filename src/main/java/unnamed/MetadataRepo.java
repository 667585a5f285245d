package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Loader of the emoji font of one provider: its executor and the callbacks waiting for it. */
public final class MetadataRepo implements FontProviderHolder {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    public final List<DefaultConverterFactory> callbacks = new ArrayList<>();

    @Override
    public void register(DefaultConverterFactory callback) {
        synchronized (lock) {
            callbacks.add(callback);
        }
    }
}
