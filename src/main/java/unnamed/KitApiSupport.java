package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Whether each KitManager call is there in the connected kit framework, by method name. */
public final class KitApiSupport {
    public static final ConcurrentHashMap<String, Boolean> availability = new ConcurrentHashMap<>();

    private KitApiSupport() {
    }
}
