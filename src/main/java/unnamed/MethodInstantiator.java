/*
 * Creates instances by reflectively calling a static method, passing the requested class and
 * Object.class, after TypeInstantiator.validate checks the class.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInstantiator extends TypeInstantiator {
    public final Method method;

    public MethodInstantiator(Method m) {
        this.method = m;
    }

    @Override
    public final Object instantiate(Class rawType) throws IllegalAccessException, InvocationTargetException {
        TypeInstantiator.validate(rawType);
        return this.method.invoke(null, rawType, Object.class);
    }
}
