package unnamed

/**
 * Intermediate class to handle suspending logic.
 */
abstract class SuspendingHandler {
    /**
     * The result type is non-null, so every implementation must return some value.
     */
    abstract suspend fun handle(holder: MultiTypeHolder): Any
}
