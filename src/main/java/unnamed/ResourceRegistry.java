package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Sources registered for release when their player goes. */
public final class ResourceRegistry {
    public static final List<MediaSource> registered = new ArrayList<>();

    public static synchronized void register(MediaSource source) {
        if (source != null) registered.add(source);
    }
}
