package unnamed;

/** The yueshi renderer's control commands (com.yueshi.control.*), as CastBroadcastReceiver type 6 hands them on. */
public interface VideoControlListener {
    void onPause();

    void onStop();

    void onPlay();

    void onSeek(int positionMillis);
}
