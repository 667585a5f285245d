package unnamed;

import java.io.File;

/**
 * Once a() has run, later calls give null, even if the first result went unused.
 */
public final class ConsumableFile extends hx {
    public ConsumableFile(File file) {
        super(file);
    }

    // Returns the wrapped file once, then null.
    @Override
    public final File a() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.a;
    }

    public boolean consumed;
}
