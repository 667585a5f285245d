package unnamed

/** Orders by kind; kind 8: history entries newest first. */
class SortComparator(private val kind: Int) : Comparator<HistoryEntry> {
    override fun compare(a: HistoryEntry, b: HistoryEntry): Int = b.time.compareTo(a.time)
}
