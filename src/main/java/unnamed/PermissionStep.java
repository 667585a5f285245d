package unnamed;

/** A step of the startup permission chain: next() hands on to the following step. */
public interface PermissionStep {
    void next();
}
