package com.fenvinia.mirror.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import unnamed.RenderView;
import unnamed.TextureHostView;
import unnamed.VideoSizeChangedListener;

/**
 * One video tile of the mirror screen: plays its source path through an ijkplayer on a texture
 * render view, which follows the video's size.
 */
public class IjkVideoView extends FrameLayout {
    public IMediaPlayer mediaPlayer;
    public RenderView renderView;
    public int videoWidth;
    public int videoHeight;
    public int videoSarNum;
    public int videoSarDen;
    private String videoPath;
    private boolean focusEffect = true;

    public IjkVideoView(Context context) {
        super(context);
        TextureHostView textureView = new TextureHostView(context);
        renderView = textureView;
        addView(textureView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Opens the source again on a new player, releasing the previous one. */
    public void openVideo() {
        if (videoPath == null) {
            return;
        }
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        player.setOnPreparedListener(IMediaPlayer::start);
        try {
            player.setDataSource(videoPath);
        } catch (IOException | RuntimeException e) {
            return;
        }
        ((TextureHostView) renderView).bind(player);
        player.prepareAsync();
    }

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        IMediaPlayer player = mediaPlayer;
        if (player != null) {
            mediaPlayer = null;
            player.release();
        }
        if (clearTargetState) {
            ((TextureHostView) renderView).player = null;
        }
    }

    /** Whether the tile shows a highlight while it has focus. */
    public void setFocusEffect(boolean enabled) {
        focusEffect = enabled;
        refreshDrawableState();
        setBackgroundColor(enabled && isFocused() ? 0xFF3D7EFF : Color.BLACK);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setBackgroundColor(focusEffect && gainFocus ? 0xFF3D7EFF : Color.BLACK);
    }
}
