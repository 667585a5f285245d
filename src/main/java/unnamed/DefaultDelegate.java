package unnamed;

/** The delegate of a CommandDispatcher kind that brings none. */
public final class DefaultDelegate {
}
