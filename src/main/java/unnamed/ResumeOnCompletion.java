/*
 * Job completion node: when invoked with the completion cause it asks its JobHandle to remove this
 * node's job. canHandle defers to that job's matches(cause).
 */
package unnamed;

import kotlin.Unit;

public final class ResumeOnCompletion extends JobNode implements CompletionHandler {
    public final JobHandle handle;

    public ResumeOnCompletion(JobHandle handle) {
        this.handle = handle;
    }

    @Override
    public final boolean canHandle(Throwable cause) {
        return getJob().matches(cause);
    }

    @Override
    public final Object invoke(Object p1) {
        onCompletion((Throwable) p1);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCompletion(Throwable cause) {
        this.handle.removeNode(getJob());
    }
}
