package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflected members accessible (the parent of AccessibleObjectSetter).
 */
public abstract class ReflectionAccess {
    public abstract void makeAccessible(AccessibleObject ao);
}
