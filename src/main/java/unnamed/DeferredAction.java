package unnamed;

/** A runnable posted for later; kind 16 hides the push progress panel of a RemotePushUi. */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((RemotePushUi) target).binding.progressContainer.setVisibility(android.view.View.GONE);
    }
}
