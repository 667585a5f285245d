package unnamed;

/** Makes a new, empty instance. */
public interface MapConstructor {
    Object construct();
}
