package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Completion node of a job: u receives the cause, null after a normal completion. It stands for
 * kotlinx's JobNode, which Java code can't extend.
 */
public abstract class zd0 implements Function1 {
    public abstract void u(Throwable th);
}
