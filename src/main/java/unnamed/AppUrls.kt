package unnamed

import com.sydavex.cast.data.model.AppDownloadAM
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Where the backend is. The base URL is the setting [BASE_URL] (a system property, set by the start
 * and the tests), else the production host.
 */
object AppUrls {
    const val BASE_URL = "cast.api.baseUrl"
    const val FALLBACK_URL = "cast.api.fallbackUrl"

    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty(BASE_URL, "http://backend.example").trim()
        return if (url.endsWith("/")) url else "$url/"
    }

    /** A relative link (e.g. "/api/v1/cast/sessions/1/qr.png") resolved against the base URL. */
    @JvmStatic
    fun resolve(url: String): String =
        baseUrl().toHttpUrl().resolve(url)?.toString() ?: url

    @JvmStatic
    fun downloadUrl(app: AppDownloadAM): String = resolve(app.downloadUrl)
}
