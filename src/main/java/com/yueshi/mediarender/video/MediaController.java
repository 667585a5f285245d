package com.yueshi.mediarender.video;

import com.hd.player.core.IjkVideoView;

/** Controls of the older video screen. */
public class MediaController {
    public IjkVideoView videoView;
    public boolean playing;

    /** Re-reads the player's state. */
    public void refreshState() {
        playing = videoView != null && videoView.getCurrentState() == IjkVideoView.STATE_PLAYING;
    }

    public void refresh() {
        refreshState();
    }
}
