package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Completion node of a job: onCompletion receives the cause, null after a normal completion. It
 * stands for kotlinx's JobNode, which Java code can't extend.
 */
public abstract class JobNode implements Function1 {
    public abstract void onCompletion(Throwable th);
}
