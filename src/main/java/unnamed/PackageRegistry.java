package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The package of each kit service bound through the kit framework, by connection key. */
public final class PackageRegistry {
    public static final ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();

    private PackageRegistry() {
    }
}
