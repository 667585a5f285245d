package unnamed;

/** Told of a change. */
public interface ChangeListener {
    void onChanged();
}
