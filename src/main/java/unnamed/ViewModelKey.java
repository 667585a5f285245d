package unnamed;

/** The extras key under which a view model's key is handed to its factory. */
public final class ViewModelKey {
    public static final ViewModelKey INSTANCE = new ViewModelKey();

    private ViewModelKey() {
    }
}
