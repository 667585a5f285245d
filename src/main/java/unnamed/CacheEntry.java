package unnamed;

/**
 * Per-id entry that SparseEntryCache creates on first request.
 */
public final class CacheEntry {
}
