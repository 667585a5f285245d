package unnamed

/** Reads a text bundled with the app (an asset) by name. */
object DbReader {
    @JvmStatic
    fun read(name: String): String =
        ContextHolder.app().assets.open(name).bufferedReader().use { it.readText() }
}
