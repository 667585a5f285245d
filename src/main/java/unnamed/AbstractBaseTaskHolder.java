/*
 * Abstract subclass of ImageTintHelper that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseTaskHolder extends ImageTintHelper {
}
