/*
 * A delayed task for the coroutine event loop. When run is called, it resumes the waiting
 * continuation with Unit on the given dispatcher through resumeUndispatched, so execution
 * continues on the calling thread instead of being dispatched again.
 */
package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.EventLoopImplBase;

public final class ScheduledAction extends EventLoopImplBase.DelayedTask {
    public final CancellableContinuation action;
    public final CoroutineDispatcher coroutine;

    public ScheduledAction(CoroutineDispatcher coroutine, long triggerTime, CancellableContinuation action) {
        super(triggerTime);
        this.action = action;
        this.coroutine = coroutine;
    }

    @Override
    public final void run() {
        this.action.resumeUndispatched(this.coroutine, Unit.INSTANCE);
    }

    @Override
    public final String toString() {
        // The task's own description is followed by the continuation's, which shows which
        // continuation is waiting.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(this.action);
        String sb2 = sb.toString();
        return sb2;
    }
}
