package unnamed

/** The cast-session calls go through the one backend client. */
object CastApiProvider {
    @JvmStatic
    fun api(): ApiService = ApiClient.service()
}
