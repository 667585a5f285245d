package unnamed;

public final class CloseGuardStream extends DelegatingSink {
    public final CloseCallback callback;
    public final FocusKeyHandler owner;

    public CloseGuardStream(FocusKeyHandler focusKeyHandler, DataSink sink, CloseCallback closeCallback) {
        super(sink);
        this.owner = focusKeyHandler;
        this.callback = closeCallback;
    }

    @Override
    public final void close() {
        // Only the first close, checked under owner.lock through keyDownPending, closes the sink
        // and fires the callback. Later calls return at once.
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
