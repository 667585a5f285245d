package unnamed;

/**
 * Told when a connection opens, closes or fails.
 */
public interface Listener {
    void onOpen();

    void onClose();

    void onError();
}
