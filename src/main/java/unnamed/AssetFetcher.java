package unnamed;

import android.content.res.AssetManager;

/**
 * Fetches models from the app's assets; made by AssetFetcherFactory.
 */
public class AssetFetcher implements ModelFetcher {
    public final int kind;
    public final AssetManager assets;
    public final AssetFetcherFactory factory;

    public AssetFetcher(int kind, AssetManager assets, AssetFetcherFactory factory) {
        this.kind = kind;
        this.assets = assets;
        this.factory = factory;
    }
}
