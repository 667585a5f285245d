package unnamed;

/**
 * Deferred task: when run, it applies the action to the coroutine.
 */
public final class ScheduledAction extends eu {
    public final ke action;
    public final gu coroutine;

    public ScheduledAction(gu coroutine, long triggerTime, ke action) {
        super(triggerTime);
        this.action = action;
        this.coroutine = coroutine;
    }

    @Override
    public final void run() {
        this.action.w(this.coroutine);
    }

    @Override
    public final String toString() {
        // The base description comes first, followed by the action.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(this.action);
        String sb2 = sb.toString();
        return sb2;
    }
}
