package unnamed;

import java.io.File;

/**
 * Once step() has run, later calls give null, even if the first result went unused.
 */
public final class ConsumableFile extends WalkState {
    public ConsumableFile(File file) {
        super(file);
    }

    // Returns the wrapped file once, then null.
    @Override
    public final File step() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.root;
    }

    public boolean consumed;
}
