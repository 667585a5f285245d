package unnamed

/**
 * Reference to a Java class, as jh gives it without Kotlin reflection.
 */
interface qe0 {
    fun a(): Class<*>
}
