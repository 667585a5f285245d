package unnamed;

/**
 * The static block runs once, when the class is first loaded.
 */
public abstract class FlowDefaults {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = 0;
        r30.t("kotlinx.coroutines.flow.defaultConcurrency", (long) 16, (long) 1, (long) 2147483647);
    }
}
