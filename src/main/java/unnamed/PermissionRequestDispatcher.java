package unnamed;

/** A request for the emoji font: the authority of the font provider to ask. */
public final class PermissionRequestDispatcher {
    public final String authority;

    public PermissionRequestDispatcher(String authority) {
        this.authority = authority;
    }
}
