package unnamed;

/** A render view that follows the video's size and sample aspect ratio. */
public interface RenderView extends RenderSurface {
    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);
}
