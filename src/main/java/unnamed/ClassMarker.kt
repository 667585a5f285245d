package unnamed

/**
 * Marks class references (ClassReference); it has no members.
 */
interface ClassMarker
