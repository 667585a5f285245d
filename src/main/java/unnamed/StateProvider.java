package unnamed;

/** Has a State. */
public interface StateProvider {
    State getState();
}
