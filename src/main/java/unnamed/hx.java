package unnamed;

import java.io.File;

/**
 * One step of a file-tree walk from root a: a() gives the next file, or null once the walk is done.
 * It stands for Kotlin's FileTreeWalk.WalkState, which is private.
 */
public abstract class hx {
    public final File a;

    public hx(File root) {
        this.a = root;
    }

    public abstract File a();
}
