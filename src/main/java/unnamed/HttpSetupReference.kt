/*
 * Configures the OkHttp and Retrofit builders for the API client. It sets 5 s connect and 10 s
 * read timeouts, a fallback-URL interceptor on the base URL, two header interceptors, no proxy, a
 * 10 MB disk cache under the app cache directory, and a Gson converter.
 */
package unnamed

import com.google.gson.Gson
import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpSetupReference(private val receiver: ApiClient) :
    (OkHttpClient.Builder, Retrofit.Builder) -> Unit? {

    override fun invoke(builder: OkHttpClient.Builder, retrofit: Retrofit.Builder): Unit? {
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS)
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS)
        builder.addInterceptor(FallbackUrlInterceptor(AppUrls.baseUrl()))
        val context1 = ContextHolder.app().applicationContext
        builder.addInterceptor(HeaderInterceptor(context1, 0))
        builder.proxy(Proxy.NO_PROXY)

        // With no selector it reports an illegal state and returns null instead of Unit, leaving
        // the builder with only its timeouts, two interceptors and proxy set.
        val selector = NoProxySelector.INSTANCE ?: run {
            ErrorReporter.illegalState("proxySelector == null")
            return null
        }
        builder.proxySelector(selector)

        val context2 = ContextHolder.app()
        builder.addInterceptor(HeaderInterceptor(context2, 1))

        val cacheDir = File(ContextHolder.app().cacheDir, "HTTP_CACHE")
        builder.cache(Cache(cacheDir, 10L * 1024 * 1024))

        val serializers = Gson()
        val typeAdapter = GsonConverterFactory.create(serializers)
        retrofit.converterFactories().add(typeAdapter)

        return Unit
    }
}
