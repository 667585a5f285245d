package unnamed

/** Text shown for a failed load. */
class ErrorMessage(@JvmField val text: String)
