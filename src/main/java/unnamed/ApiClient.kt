package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The one backend client: OkHttp set up by [HttpSetupReference] (timeouts, fallback host, headers,
 * cache) under Retrofit with Gson. It is rebuilt when the base or fallback URL setting changes.
 */
object ApiClient {
    private var settings: String? = null
    private var client: OkHttpClient? = null
    private var service: ApiService? = null

    @JvmStatic
    @Synchronized
    fun service(): ApiService {
        val url = AppUrls.baseUrl()
        val key = url + " " + System.getProperty(AppUrls.FALLBACK_URL)
        val current = service
        if (current != null && key == settings) {
            return current
        }
        val builder = OkHttpClient.Builder()
        val retrofit = Retrofit.Builder().baseUrl(url)
        HttpSetupReference(this).invoke(builder, retrofit)
        val http = builder.build()
        val created = retrofit.client(http).build().create(ApiService::class.java)
        settings = key
        client = http
        service = created
        return created
    }

    @JvmStatic
    fun api(): ApiService = service()

    /** The OkHttp client behind [service], for calls Retrofit does not make (the event stream). */
    @JvmStatic
    @Synchronized
    fun client(): OkHttpClient {
        service()
        return client!!
    }
}
