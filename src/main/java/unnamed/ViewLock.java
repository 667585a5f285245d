package unnamed;

/** The lock of a cache's write (OkHttp's Cache in the library): FocusKeyHandler's pool setup synchronizes on it. */
public class ViewLock {
}
