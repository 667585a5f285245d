/*
 * Wraps an okio sink so that close acts at most once per owner. Under the owner's lock it checks
 * and sets the owner's keyDownPending flag. Only a close that finds the flag clear closes the
 * delegate and then notifies the callback.
 */
package unnamed;

import java.io.IOException;

import okio.ForwardingSink;
import okio.Sink;

public final class CloseGuardStream extends ForwardingSink {
    public final CloseCallback callback;
    public final FocusKeyHandler owner;

    public CloseGuardStream(FocusKeyHandler focusKeyHandler, Sink sink, CloseCallback closeCallback) {
        super(sink);
        this.owner = focusKeyHandler;
        this.callback = closeCallback;
    }

    @Override
    public final void close() throws IOException {
        synchronized (this.owner.lock) {
            FocusKeyHandler owner = this.owner;
            if (owner.keyDownPending) {
                return;
            }
            owner.keyDownPending = true;
        }
        super.close();
        this.callback.onClosed();
    }
}
