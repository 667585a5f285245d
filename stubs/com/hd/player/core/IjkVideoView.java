// Stand-in for com.hd.player.core.IjkVideoView, the video view of a player library that is not
// served. It plays through the ijkplayer stand-in (android.media.MediaPlayer underneath) on a
// TextureView child. Player 0 is the system player and 3 the library's own engine; both play
// through MediaPlayer here, and switchPlayer reopens the current URL on the other one.
package com.hd.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /** Scale modes: fit inside, stretch to fill, original size, crop to fill, 16:9, 4:3. */
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public static final int SCALE_WRAP = 2;
    public static final int SCALE_MATCH = 3;
    public static final int SCALE_16_9 = 4;
    public static final int SCALE_4_3 = 5;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    private final TextureView textureView;
    private Surface surface;
    private IMediaPlayer mediaPlayer;
    private String url;
    private int playerType;
    private int currentState = STATE_IDLE;
    private float speed = 1.0f;
    private int scaleMode = SCALE_FIT;
    private int videoWidth;
    private int videoHeight;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnStateChangedListener stateListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) mediaPlayer.setSurface(null);
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    /** Opens url on the given player type and starts it once prepared. */
    public void playUrl(String url, int type) {
        this.url = url;
        this.playerType = type;
        openVideo();
    }

    public int getPlayer() {
        return playerType;
    }

    /** Reopens the current URL on another player type. */
    public void switchPlayer(int type) {
        playerType = type;
        if (url != null) openVideo();
    }

    private void openVideo() {
        releasePlayer();
        IMediaPlayer mp = new IjkMediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            setState(STATE_PREPARED);
            applySpeed();
            if (preparedListener != null) preparedListener.onPrepared();
            start();
        });
        mp.setOnVideoSizeChangedListener((p, width, height, sarNum, sarDen) -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (infoListener != null) infoListener.onInfo(what, extra);
            return true;
        });
        mp.setOnCompletionListener(p -> {
            setState(STATE_COMPLETED);
            if (completionListener != null) completionListener.onCompletion();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            setState(STATE_ERROR);
            if (errorListener != null) errorListener.onError(what, extra);
            return true;
        });
        try {
            if (surface != null) mp.setSurface(surface);
            mp.setDataSource(url);
            mp.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
            if (errorListener != null) errorListener.onError(1, 0);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            IMediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
        videoWidth = 0;
        videoHeight = 0;
    }

    /** Stops and releases the player; the view goes back to idle. */
    public void resetPlayback() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    private boolean inPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (inPlaybackState()) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (inPlaybackState() && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int msec) {
        if (inPlaybackState()) mediaPlayer.seekTo(msec);
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getDuration() {
        return inPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return inPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Kept and applied again whenever a player is prepared. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (inPlaybackState()) applySpeed();
    }

    private void applySpeed() {
        try {
            mediaPlayer.setSpeed(speed);
        } catch (RuntimeException ignored) {
            // A player that cannot change speed keeps playing at normal speed.
        }
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        requestLayout();
    }

    private void setState(int state) {
        if (currentState == state) return;
        currentState = state;
        if (stateListener != null) stateListener.onStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = width;
        int h = height;
        float aspect = 0f;
        if (scaleMode == SCALE_16_9) aspect = 16f / 9f;
        else if (scaleMode == SCALE_4_3) aspect = 4f / 3f;
        else if (videoWidth > 0 && videoHeight > 0) aspect = (float) videoWidth / videoHeight;
        if (aspect > 0f && width > 0 && height > 0) {
            if (scaleMode == SCALE_WRAP && videoWidth > 0) {
                w = Math.min(videoWidth, width);
                h = Math.min(videoHeight, height);
            } else if (scaleMode == SCALE_MATCH) {
                if (width / aspect < height) w = (int) (height * aspect); else h = (int) (width / aspect);
            } else if (scaleMode != SCALE_FILL) {
                if (width / aspect > height) w = (int) (height * aspect); else h = (int) (width / aspect);
            }
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
