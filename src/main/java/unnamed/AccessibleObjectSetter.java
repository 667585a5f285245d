/*
 * Reflection hook that turns off Java language access checks on any member passed in.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleObjectSetter extends ReflectionAccess {
    @Override
    public final void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
