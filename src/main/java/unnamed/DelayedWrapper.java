package unnamed;

/** Runs another runnable again later (kind 7: the selection scroller's second pass). */
public final class DelayedWrapper implements Runnable {
    public final int kind;
    public final Runnable runnable;

    public DelayedWrapper(int kind, Runnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
