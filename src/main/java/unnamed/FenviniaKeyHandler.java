package unnamed;

/** The fenvinia player's time bar as its key listener sees it. */
public final class FenviniaKeyHandler extends MediaKeyHandler {
    public FenviniaKeyHandler(Object controller) {
        super(controller);
    }
}
