package unnamed;

import android.widget.MediaController;

/** A music screen's player and its state: 1 playing, 2 paused, anything else idle. */
public final class PlayerHolder {
    public MediaController.MediaPlayerControl player;
    public int state;
}
