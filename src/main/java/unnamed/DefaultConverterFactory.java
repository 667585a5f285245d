package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Callback of a font load: the listener to tell and the executor that loads. */
public final class DefaultConverterFactory {
    public final PermissionRequestListener listener;
    public final ThreadPoolExecutor executor;

    public DefaultConverterFactory(PermissionRequestListener listener, ThreadPoolExecutor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
