/*
 * Stores the supplied registry as launcher and the string as key, both final and set once at
 * construction.
 */
package unnamed;

public final class ActivityResultHandler extends ResultLauncher {
    public final androidx.activity.result.a_2 launcher;
    public final String key;

    public ActivityResultHandler(androidx.activity.result.a_2 registry, String str, DelayUtils delayUtils) {
        super();
        this.launcher = registry;
        this.key = str;
    }
}
