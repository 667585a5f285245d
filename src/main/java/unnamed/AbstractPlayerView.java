package unnamed;

public abstract class AbstractPlayerView extends ViewFacetProvider {
    public PlayerRenderer renderer;
    public PlayerController controller;
    public Object tag;
    public boolean isReady;
    public boolean isPlaying;
    public boolean isLoading;
    public PlayerListener listener;
    public PlayerCallback callback;
    public int state = 0;
    public float progress = 0.0f;

    public final ImageLoader imageLoader;

    /**
     * The image loader is obtained once from the host's context; state and progress both start at
     * 0.
     */
    public AbstractPlayerView(ViewHost host) {
        super(host);
        this.imageLoader = ImageLoader.getInstance(host.getContext());
    }
}
