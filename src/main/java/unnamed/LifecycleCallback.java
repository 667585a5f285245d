package unnamed;

/** The lifecycle half of CompositeCallback; no member of it is called. */
public interface LifecycleCallback {
}
