package unnamed;

/** A source of sharing commands. */
public interface CommandFlow {
}
