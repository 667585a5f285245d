package unnamed;

import android.util.Log;

/** Records failures for later analysis; here they go to the log. */
public final class Checkpoint {
    public static final Checkpoint instance = new Checkpoint();

    private Checkpoint() {
    }

    /** A video that could not be played: the player's error code and its URL (may be null). */
    public void reportPlayError(int code, String url) {
        Log.w("Checkpoint", "play error " + code + ": " + url);
    }
}
