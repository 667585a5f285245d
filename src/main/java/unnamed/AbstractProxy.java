/*
 * Declares an abstract subclass of id0 that adds no members of its own.
 */
package unnamed;

public abstract class AbstractProxy extends id0 {}
