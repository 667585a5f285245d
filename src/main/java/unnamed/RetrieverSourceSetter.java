package unnamed;

import android.media.MediaMetadataRetriever;

/** Hands a source to a MediaMetadataRetriever (Glide's video decoder initializer). */
public interface RetrieverSourceSetter {
    void applySource(MediaMetadataRetriever retriever, Object source);
}
