package unnamed;

/** Transport commands from the renderer to the screen that plays. */
public interface VideoCommandListener {
    void onPlayCommand();

    void onPauseCommand();

    void onSeekCommand(int targetTimeMillis);

    void onStopWithCode(int errorCode);
}
