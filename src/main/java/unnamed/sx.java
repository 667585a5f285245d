package unnamed;

/** The contract BaseCallback stands on; its subclasses bring the members, none is called here. */
public interface sx {
}
