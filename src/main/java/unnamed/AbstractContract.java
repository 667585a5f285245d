/*
 * Abstract base that implements Contract and adds no members, leaving all behaviour to subclasses.
 */
package unnamed;

public abstract class AbstractContract implements Contract {}
