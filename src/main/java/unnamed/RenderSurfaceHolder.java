package unnamed;

import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A render view's surface, handed to a player. */
public interface RenderSurfaceHolder {
    void setPlayer(IMediaPlayer mediaPlayer);

    SurfaceHolder getSurfaceHolder();

    RenderView getSurface();
}
