// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaPlayerProxy: an IMediaPlayer that
// hands every call on to the player it wraps.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

public class MediaPlayerProxy implements IMediaPlayer {
    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }

    @Override public void setDataSource(String path) throws IOException { mBackEndMediaPlayer.setDataSource(path); }
    @Override public void prepareAsync() { mBackEndMediaPlayer.prepareAsync(); }
    @Override public void start() { mBackEndMediaPlayer.start(); }
    @Override public void pause() { mBackEndMediaPlayer.pause(); }
    @Override public void seekTo(long msec) { mBackEndMediaPlayer.seekTo(msec); }
    @Override public void release() { mBackEndMediaPlayer.release(); }
    @Override public boolean isPlaying() { return mBackEndMediaPlayer.isPlaying(); }
    @Override public long getCurrentPosition() { return mBackEndMediaPlayer.getCurrentPosition(); }
    @Override public long getDuration() { return mBackEndMediaPlayer.getDuration(); }
    @Override public int getVideoWidth() { return mBackEndMediaPlayer.getVideoWidth(); }
    @Override public int getVideoHeight() { return mBackEndMediaPlayer.getVideoHeight(); }
    @Override public int getVideoSarNum() { return mBackEndMediaPlayer.getVideoSarNum(); }
    @Override public int getVideoSarDen() { return mBackEndMediaPlayer.getVideoSarDen(); }
    @Override public void setSurface(Surface surface) { mBackEndMediaPlayer.setSurface(surface); }
    @Override public void setSpeed(float speed) { mBackEndMediaPlayer.setSpeed(speed); }
    @Override public void setOnPreparedListener(OnPreparedListener l) { mBackEndMediaPlayer.setOnPreparedListener(l); }
    @Override public void setOnCompletionListener(OnCompletionListener l) { mBackEndMediaPlayer.setOnCompletionListener(l); }
    @Override public void setOnErrorListener(OnErrorListener l) { mBackEndMediaPlayer.setOnErrorListener(l); }
    @Override public void setOnInfoListener(OnInfoListener l) { mBackEndMediaPlayer.setOnInfoListener(l); }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mBackEndMediaPlayer.setOnVideoSizeChangedListener(l); }
}
