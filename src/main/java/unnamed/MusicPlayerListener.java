package unnamed;

/** Player events of the music screen. */
public interface MusicPlayerListener {
    void showErrorToast();

    void updateProgress();

    void onStopped();

    void onPlaying();

    void onPlayRequest();
}
