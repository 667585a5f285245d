package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no arguments that yields a value. */
public interface Producer extends Function0<Object> {
}
