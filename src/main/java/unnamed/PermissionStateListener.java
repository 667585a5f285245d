package unnamed;

/** Answers of a permission request: the request dialog shown or hidden, the permission's state. */
public interface PermissionStateListener {
    void onVisibilityChanged(boolean show);

    void onPermissionChanged(boolean granted);
}
