package unnamed

/** One stored record of a received file: receive time (ms) and path. */
data class HistoryEntry(val time: Long, val path: String)
