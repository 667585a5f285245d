/*
 * Holds one static ConcurrentHashMap registry shared by all threads.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ObjectCache
{
    public static final ConcurrentHashMap registry = new ConcurrentHashMap();

    static {
        new HashMap<>();
    }
}
