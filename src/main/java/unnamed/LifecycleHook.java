package unnamed;

/** Told when what it watches is reset. */
public interface LifecycleHook {
    void onReset();
}
