package unnamed

/**
 * Reference to a Java class, as ClassReference gives it without Kotlin reflection. It stands for
 * Kotlin's ClassBasedDeclarationContainer (its jClass only).
 */
interface ClassBasedDeclarationContainer {
    fun jClass(): Class<*>
}
