package unnamed;

/** Told when the connection to the HMS kit framework comes up or goes down. */
public interface KitFrameworkListener {
    void onKitFwkConnected();

    void onKitFwkDisconnected();
}
