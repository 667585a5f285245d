/*
 * Implements both SourceInfoReader and RetrieverSourceSetter. The two-argument constructor
 * registers the player's main, sub, audio, text and extra sources with ResourceRegistry.
 * applySource points a MediaMetadataRetriever at an AssetFileDescriptor, and the two reader
 * methods return a FontFileEntry's startIndex and cached flag.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import java.lang.ref.WeakReference;

public final class MediaSourceBinder implements SourceInfoReader, RetrieverSourceSetter {
    public MediaSourceBinder(PlayerConfig player, ResourceRegistry storage) {
        new WeakReference(player);
        MediaSource current = player.mainSource;
        // getClass() only null-checks storage; registration goes through the static
        // ResourceRegistry.register.
        storage.getClass();
        ResourceRegistry.register(current);
        ResourceRegistry.register(player.subSource);
        ResourceRegistry.register(player.audioSource);
        ResourceRegistry.register(player.textSource);
        ResourceRegistry.register(player.extraSource);
    }

    @Override
    public void applySource(MediaMetadataRetriever mmr, Object path) {
        AssetFileDescriptor afd = (AssetFileDescriptor) path;
        // Passing the start offset and length limits the retriever to that slice of the file
        // behind the descriptor.
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public int getStartIndex(Object source) {
        return ((FontFileEntry) source).startIndex;
    }

    @Override
    public boolean isCached(Object source) {
        return ((FontFileEntry) source).cached;
    }

    public MediaSourceBinder() {}
}
