package unnamed;

/** Told when a guarded cache stream closed normally (OkHttp's DiskLruCache.Editor.commit in the library). */
public interface CloseCallback {
    void onClosed();
}
