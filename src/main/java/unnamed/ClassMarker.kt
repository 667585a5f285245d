package unnamed

/**
 * Marks class references (jh); it has no members.
 */
interface ClassMarker
