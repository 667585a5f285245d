package unnamed;

/**
 * Common supertype of nested-scroll callbacks; NestedScrollBase uses no member of it.
 */
public interface NestedScrollCallback {}
