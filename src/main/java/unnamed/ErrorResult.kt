package unnamed

/**
 * A failure caught in a flow, emitted downstream in place of a value.
 */
class ErrorResult(@JvmField val cause: Throwable)
