package unnamed;

/**
 * Notified when a SessionListener is attached and when it is detached.
 */
public interface AttachListener {
    void onAttach(SessionListener listener);

    void onDetach(SessionListener listener);
}
