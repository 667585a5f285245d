package unnamed;

/** A player's time bar as its key listener sees it: whether it leads, and the player's controller. */
public class MediaKeyHandler {
    public boolean isActive;
    public final Object controller;

    public MediaKeyHandler(Object controller) {
        this.controller = controller;
    }
}
