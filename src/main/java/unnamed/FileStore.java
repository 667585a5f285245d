package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * File storage keyed by Key; fileFor gives the file for a key.
 */
public interface FileStore {
   void bindFile(Key key, DiskCache.Writer writer);

   void clear();

   File fileFor(Key key);
}
