/*
 * Another memberless abstract base that implements Contract, leaving every method to subclasses.
 */
package unnamed;

public abstract class BaseContract implements Contract {}
