// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.ISurfaceTextureHolder: a player that keeps
// its own SurfaceTexture across view changes.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTextureHost(ISurfaceTextureHost host);
}
