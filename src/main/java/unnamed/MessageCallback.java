package unnamed;

/** Receives text messages and notices addressed to a receiver. */
public interface MessageCallback {
    void onMessage(String message);

    void onNotify(String msg, String receiver);
}
