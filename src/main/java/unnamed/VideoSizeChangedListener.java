/*
 * Copies the player's video width, height and sample aspect ratio into an IjkVideoView whenever
 * the video size changes. Once both dimensions are non-zero, it passes them to the render view, if
 * one is attached, and requests a new layout.
 */
package unnamed;

import com.fenvinia.mirror.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final IjkVideoView videoView;

    public VideoSizeChangedListener(IjkVideoView ijkVideoView) {
        this.videoView = ijkVideoView;
    }

    @Override
    public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        IjkVideoView ijkVideoView = this.videoView;
        // The values are read back from the player, and the size and ratio arguments of the
        // callback are not used.
        ijkVideoView.videoWidth = iMediaPlayer.getVideoWidth();
        ijkVideoView.videoHeight = iMediaPlayer.getVideoHeight();
        ijkVideoView.videoSarNum = iMediaPlayer.getVideoSarNum();
        ijkVideoView.videoSarDen = iMediaPlayer.getVideoSarDen();
        int videoWidth = ijkVideoView.videoWidth;
        // A zero width or height still updates the stored fields, but leaves the render view and
        // the layout untouched.
        if (videoWidth != 0 && ijkVideoView.videoHeight != 0) {
            RenderView renderView = ijkVideoView.renderView;
            if (renderView != null) {
                renderView.setVideoSize(videoWidth, ijkVideoView.videoHeight);
                ijkVideoView.renderView.setVideoSampleAspectRatio(ijkVideoView.videoSarNum, ijkVideoView.videoSarDen);
            }
            ijkVideoView.requestLayout();
        }
    }
}
