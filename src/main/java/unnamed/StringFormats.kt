package unnamed

/** Reports a caught failure on the error stream. */
object StringFormats {
    @JvmStatic
    fun print(t: Throwable) {
        t.printStackTrace()
    }
}
