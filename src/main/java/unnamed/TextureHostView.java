package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHost;

/**
 * A TextureView render view: it keeps the video's aspect ratio inside the space it is given, and
 * hands its surface texture to the player bound through {@link #bind(IMediaPlayer)}.
 */
public class TextureHostView extends TextureView implements RenderView {
    public final HostHelper hostHelper = new HostHelper();
    public int videoWidth;
    public int videoHeight;
    public int videoSarNum;
    public int videoSarDen;
    public IMediaPlayer player;

    public TextureHostView(Context context) {
        super(context);
        setSurfaceTextureListener(hostHelper);
    }

    /** Binds the player to this view's texture now, or once the texture is available. */
    public void bind(IMediaPlayer mediaPlayer) {
        player = mediaPlayer;
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            new CastHelper(this, texture, null).setPlayer(mediaPlayer);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        videoSarNum = sarNum;
        videoSarDen = sarDen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = videoWidth * (videoSarNum > 0 && videoSarDen > 0 ? (float) videoSarNum / videoSarDen : 1f) / videoHeight;
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    /** The texture's life: the player keeps it while bound; released once both let it go. */
    public final class HostHelper implements SurfaceTextureListener, ISurfaceTextureHost {
        public boolean released;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (player != null) {
                new CastHelper(TextureHostView.this, surface, null).setPlayer(player);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            released = true;
            return player == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void releaseSurfaceTexture(SurfaceTexture surfaceTexture) {
            if (released && surfaceTexture != null) {
                surfaceTexture.release();
            }
        }
    }
}
