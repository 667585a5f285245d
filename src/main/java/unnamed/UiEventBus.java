package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of the home screen's UI events; each registers once and removes itself when done. */
public final class UiEventBus {
    public static final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    private UiEventBus() {
    }
}
