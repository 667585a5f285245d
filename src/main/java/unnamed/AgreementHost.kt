package unnamed

/** A screen that shows the detection title, hint and QR image (AgreementLoadCoroutine case 1). */
interface AgreementHost {
    fun getString(resId: Int): String

    /** Whether the screen is still there to be updated. */
    fun isAlive(): Boolean

    fun setLoading(loading: Boolean)
}
