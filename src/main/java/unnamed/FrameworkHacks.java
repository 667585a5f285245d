package unnamed;

/**
 * Preparation of the framework before a permission step goes on. The permission request needs
 * none on this host, so prepare() has nothing to do.
 */
public final class FrameworkHacks {
    private FrameworkHacks() {
    }

    public static void prepare() {
    }
}
