/*
 * Reads the kotlinx.coroutines.flow.defaultConcurrency system property once, at class load, with a
 * default of 16 and an accepted range of 1 through Integer.MAX_VALUE.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class FlowDefaults {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = (int) SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", (long) 16, (long) 1, (long) 2147483647);
    }
}
