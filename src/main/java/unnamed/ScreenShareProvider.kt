package unnamed

/** Whether a phone shares its screen (casts) to this TV now. */
object ScreenShareProvider {
    @JvmStatic
    fun current(): Boolean = CastSessions.activeCount.get() > 0
}
