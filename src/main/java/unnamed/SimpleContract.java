/*
 * Memberless abstract implementation of Contract; concrete subclasses provide all of its methods.
 */
package unnamed;

public abstract class SimpleContract implements Contract {}
