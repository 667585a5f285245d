package unnamed;

/** A decoded resource. */
public interface DataResource {
    Object get();
}
