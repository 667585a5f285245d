package unnamed;

/** No extras. */
public final class EmptyExtras extends CreationExtrasBase {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    private EmptyExtras() {
    }
}
