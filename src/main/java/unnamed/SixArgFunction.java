/*
 * Suspend-function type taking six untyped arguments and returning an untyped result.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

public interface SixArgFunction extends SuspendFunction{
    Object invoke(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5);
}
