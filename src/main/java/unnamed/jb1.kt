package unnamed

/**
 * Context value that ContextFoldOp op 8 passes through; it has no members.
 */
interface jb1
