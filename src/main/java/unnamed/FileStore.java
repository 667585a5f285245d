package unnamed;

import java.io.File;

/**
 * File storage keyed by CacheKey; fileFor gives the file for a key.
 */
public interface FileStore {
   void bindFile(CacheKey key, CompositeDelegate writer);

   void clear();

   File fileFor(CacheKey key);
}
