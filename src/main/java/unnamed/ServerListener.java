package unnamed;

/** What the upload server tells the home screen: a wake-up and a failure. */
public interface ServerListener {
    default void onWake() {
    }

    void onError(Throwable t);
}
