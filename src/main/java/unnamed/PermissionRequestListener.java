package unnamed;

/** Told when the emoji font can't be loaded. */
public interface PermissionRequestListener {
    void requestPermission(Throwable cause);
}
