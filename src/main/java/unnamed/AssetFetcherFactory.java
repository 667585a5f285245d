/*
 * Builds asset fetchers for a registry. build ignores the registrations and returns a new
 * AssetFetcher over the stored AssetManager, passing this factory to it.
 */
package unnamed;

import android.content.res.AssetManager;

public final class AssetFetcherFactory implements FetcherFactory {
    public final AssetManager assets;
    public final int kind;

    public AssetFetcherFactory(AssetManager assets, int kind) {
        this.kind = kind;
        this.assets = assets;
    }

    @Override
    public final ModelFetcher build(ServiceRegistrations registrations) {
        switch (kind) {
            case 0: {
                return new AssetFetcher(0, assets, this);
            }
            default: {
                return new AssetFetcher(0, assets, this);
            }
        }
    }
}
