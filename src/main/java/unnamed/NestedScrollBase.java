/*
 * Abstract class that implements NestedScrollCallback and adds no members.
 */
package unnamed;

public abstract class NestedScrollBase implements NestedScrollCallback {}
