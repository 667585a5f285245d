package unnamed;

public interface SeekCallback {
    void onSeekTo(long millis);
}
