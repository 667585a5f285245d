package unnamed;

/** Whether a screen's periodic work runs. */
public final class ActiveState {
    public boolean active;

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }
}
