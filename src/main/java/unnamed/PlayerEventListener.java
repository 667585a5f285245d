package unnamed;

import com.fenvinia.video.VideoActivity;
import com.hd.player.core.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Every player event of VideoActivity: prepared hides the loading view; buffering shows and hides
 * it; completion reports STOPPED and leaves; an error goes to handleError; playing and paused
 * are reported to the renderer.
 */
public final class PlayerEventListener implements IjkVideoView.OnPreparedListener,
        IjkVideoView.OnInfoListener, IjkVideoView.OnCompletionListener,
        IjkVideoView.OnErrorListener, IjkVideoView.OnStateChangedListener {
    public final VideoActivity activity;

    public PlayerEventListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.hideLoading();
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.hideLoading();
        }
    }

    @Override
    public void onCompletion() {
        ProgressUpdater.notifyState(activity, "STOPPED");
        activity.finish();
    }

    @Override
    public void onError(int what, int extra) {
        activity.handleError(activity, what);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == IjkVideoView.STATE_PLAYING) {
            ProgressUpdater.notifyState(activity, "PLAYING");
        } else if (state == IjkVideoView.STATE_PAUSED) {
            ProgressUpdater.notifyState(activity, "PAUSED_PLAYBACK");
        }
        if (activity.controller != null && activity.controller.showing) {
            activity.controller.updateProgress();
        }
    }
}
