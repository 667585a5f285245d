package unnamed

/** Received files with their sizes, for the push quota. */
data class CacheState(val files: List<Entry>) {
    data class Entry(val exist: Boolean, val size: Long)
}
