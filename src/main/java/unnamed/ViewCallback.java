package unnamed;

/** The view half of CompositeCallback; no member of it is called. */
public interface ViewCallback {
}
