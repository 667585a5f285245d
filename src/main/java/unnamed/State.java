package unnamed;

/** The state of a pooled object. */
public final class State {
}
