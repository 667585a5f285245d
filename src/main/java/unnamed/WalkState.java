package unnamed;

import java.io.File;

/**
 * One step of a file-tree walk from root: step() gives the next file, or null once the walk is
 * done. It stands for Kotlin's FileTreeWalk.WalkState, which is private.
 */
public abstract class WalkState {
    public final File root;

    public WalkState(File root) {
        this.root = root;
    }

    public abstract File step();
}
