/*
 * Store of CacheEntry objects keyed by int id, each created on first lookup.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseEntryCache {
    public final SparseArray<CacheEntry> entries = new SparseArray<>();

    public int count = 0;

    /**
     * Each id has a single entry: the first call creates and stores it, and later calls return
     * that same object.
     */
    public final CacheEntry getOrCreate(int id) {
        SparseArray<CacheEntry> sparseArray = this.entries;
        CacheEntry entry = sparseArray.get(id);
        if (entry == null) {
            entry = new CacheEntry();
            sparseArray.put(id, entry);
        }
        return entry;
    }
}
