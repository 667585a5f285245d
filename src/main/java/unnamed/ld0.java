package unnamed;

public final class ld0 extends zd0 {
    public final Callback handler;

    public ld0(Callback callback) {
        this.handler = callback;
    }

    /**
     * Forwards the throwable to handler and returns se1.a.
     */
    @Override
    public final Object invoke(Object p1) {
        u((Throwable) p1);
        return se1.a;
    }

    @Override
    public final void u(Throwable th) {
        this.handler.invoke(th);
    }
}
