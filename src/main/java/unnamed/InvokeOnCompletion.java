package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Copy of kotlinx's InvokeOnCompletion (private in JobSupport): hands the cause to handler. */
public final class InvokeOnCompletion extends JobNode {
    public final Function1<Throwable, ?> handler;

    public InvokeOnCompletion(Function1<Throwable, ?> callback) {
        this.handler = callback;
    }

    /**
     * Forwards the throwable to handler and returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p1) {
        onCompletion((Throwable) p1);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCompletion(Throwable th) {
        this.handler.invoke(th);
    }
}
