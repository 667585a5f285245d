package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument lambda written in Java (ViewBindAction): a Kotlin Function1 on any receiver, so
 * Kotlin library calls such as joinToString take it as their transform.
 */
@SuppressWarnings("rawtypes")
public interface Function1Lambda extends Function1 {
}
