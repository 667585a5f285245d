/*
 * Produces source data for an image load. Each startNext call first tries to move any pendingData
 * into the disk cache. It then continues an existing FetcherGenerator, or walks the engine's load
 * data list from sourceIndex and starts the first usable fetcher. Success and failure are
 * forwarded to callback, tagged with the current loadData's data source. The fields are volatile,
 * so writes made on one thread are seen by whichever thread next calls startNext or cancel.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

public final class SourceGenerator implements DataFetcherCallback, LoadCallback {
    public final Callbacks callback;
    public volatile FetcherGenerator fetcher;
    public final GlideEngine engine;
    public volatile Object pendingData;
    public volatile DataCacheKey originalKey;
    public volatile LoadData loadData;
    public volatile int sourceIndex;

    public SourceGenerator(GlideEngine engine, Callbacks callbacks) {
        this.engine = engine;
        this.callback = callbacks;
    }

    @Override
    public final void onLoadFailed(CacheKey sourceKey, Exception exception, Fetcher data, DataSource dataSource) {
        this.callback.onFetchFailed(sourceKey, exception, data, this.loadData.fetcher.getDataSource());
    }

    @Override
    public final boolean startNext() {
        if (this.pendingData != null) {
            Object data = this.pendingData;
            this.pendingData = null;
            try {
                // A false result means writeToCache already handed the data to the callback, so
                // the load counts as started. An IOException instead falls through to the fetcher
                // and source steps below.
                if (!writeToCache(data)) {
                    return true;
                }
            } catch (IOException exception) {
                Log.isLoggable("SourceGenerator", 3);
            }
        }
        if (fetcher == null || !fetcher.startNext()) {
            fetcher = null;
            loadData = null;
            boolean started = false;
            // sourceIndex advances past every entry tried, so a later call resumes after it. For
            // example, if entry 0 is unusable and entry 1 is usable, entry 1 starts and
            // sourceIndex ends at 2. An entry is usable when the disk cache strategy accepts its
            // data source or a load path exists for its data class.
            while (!started && sourceIndex < engine.getLoadData().size()) {
                loadData = (LoadData) engine.getLoadData().get(sourceIndex++);
                if (loadData != null && (engine.diskCacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())
                        || engine.findLoadPath(loadData.fetcher.getDataClass()) != null)) {
                    started = true;
                    LoadData current = loadData;
                    loadData.fetcher.load(engine.priority, new ProgressUpdater(this, current, 14, false));
                }
            }
            return started;
        }
        return true;
    }

    @Override
    public final void onDataFetcherReady(CacheKey sourceKey, Object data, Fetcher fetcher, DataSource dataSource, CacheKey attemptedKey) {
        // The attempted key is replaced by sourceKey, and the reported data source comes from
        // loadData rather than from the arguments.
        this.callback.onFetchReady(sourceKey, data, fetcher, this.loadData.fetcher.getDataSource(), sourceKey);
    }

    @Override
    public final void cancel() {
        LoadData current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }

    /**
     * Rewinds the data and encodes it into the disk cache under a key made of the source key plus
     * the signature, then looks the file up again. If no file is found, the rewound data goes
     * straight to the callback and false is returned. If a file is found, originalKey is set, a
     * FetcherGenerator over the single source key is created, the original fetcher is cleaned up,
     * and true is returned.
     */
    public final boolean writeToCache(Object data) throws IOException {
        int timeMarker = ElapsedTime.marker;
        SystemClock.elapsedRealtimeNanos();
        // Once the data has been handed to the callback, the fetcher is not cleaned up here.
        boolean handedOff = false;
        try {
            Rewinder rewinder = this.engine.glideContext.getRegistry().getRewinder(data);
            Object rewindedData = rewinder.rewindAndGet();
            Encoder encoder = this.engine.getSourceEncoder(rewindedData);
            ServiceRegistrations serviceRegistrations = new ServiceRegistrations(9, encoder, rewindedData, this.engine.options);
            DataCacheKey cacheKey = new DataCacheKey(this.loadData.sourceKey, this.engine.signature);
            FileStore diskCache = this.engine.diskCacheProvider.getDiskCache();
            diskCache.bindFile(cacheKey, serviceRegistrations);
            if (Log.isLoggable("SourceGenerator", 2)) {
                cacheKey.toString();
                data.toString();
                encoder.toString();
                SystemClock.elapsedRealtimeNanos();
            }
            if (diskCache.fileFor(cacheKey) == null) {
                if (Log.isLoggable("SourceGenerator", 3)) {
                    Objects.toString(this.originalKey);
                    data.toString();
                }
                handedOff = true;
                this.callback.onFetchReady(this.loadData.sourceKey, rewinder.rewindAndGet(), this.loadData.fetcher,
                        this.loadData.fetcher.getDataSource(), this.loadData.sourceKey);
                return false;
            }
            this.originalKey = cacheKey;
            this.fetcher = new FetcherGenerator(Collections.singletonList(this.loadData.sourceKey), this.engine, this);
        } catch (Throwable th) {
            if (!handedOff) {
                this.loadData.fetcher.cleanup();
            }
            throw th;
        }
        this.loadData.fetcher.cleanup();
        return true;
    }
}
