package unnamed;

/** Kind 18: the fallback timer of a side-menu selection (GridPagerController.completeSelectionFallback). */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((GridPagerController) target).completeSelectionFallback();
    }
}
