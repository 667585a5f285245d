package unnamed;

public interface ListenerRegistry {
    void removeListener(ChangeListener listener);
}
