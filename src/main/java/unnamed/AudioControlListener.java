package unnamed;

/**
 * The fenvinia renderer's control commands (com.fenvinia.control.*), as CastBroadcastReceiver's
 * default type hands them on; each goes to the command of the same meaning.
 */
public interface AudioControlListener extends VideoCommandListener, RenderCommandListener, CoverCommandListener {
    default void onCover(byte[] cover) {
        updateCover(cover);
    }

    default void onPause() {
        onPauseCommand();
    }

    default void onMetadata(String metaDataJsonArray) {
        onMetaData(metaDataJsonArray);
    }

    default void onStop(int stopType) {
        onStopWithCode(stopType);
    }

    default void onPlay() {
        onPlayCommand();
    }

    default void onSeek(int positionMillis) {
        onSeekCommand(positionMillis);
    }
}
