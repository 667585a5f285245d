/*
 * Joins the ViewCallback and LifecycleCallback contracts into one type.
 */
package unnamed;

public interface CompositeCallback extends ViewCallback, LifecycleCallback {}
