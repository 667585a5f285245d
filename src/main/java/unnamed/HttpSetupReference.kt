package unnamed

import java.io.File
import java.net.Proxy
import java.util.concurrent.TimeUnit

class HttpSetupReference(private val receiver: HttpHost) :
    (HttpClientBuilder, RetrofitBuilder) -> Unit? {

    override fun invoke(builder: HttpClientBuilder, retrofit: RetrofitBuilder): Unit? {
        // Connect fails after 5 s, reads after 10 s.
        builder.connectTimeout = TimeUtils.durationMillis(5000L, TimeUnit.MILLISECONDS)
        builder.readTimeout = TimeUtils.durationMillis(10000L, TimeUnit.MILLISECONDS)
        builder.addInterceptor(FallbackUrlInterceptor("http://backend.example"))
        val context1 = ContextHolder.app().applicationContext
        builder.addInterceptor(HeaderInterceptor(context1, 0))
        builder.proxy = Proxy.NO_PROXY

        // Without a selector setup stops here, so the builder keeps its interceptors but gets no
        // cache or converter.
        val selector = ProxySelectorHolder.instance ?: run {
            ErrorReporter.fail("proxySelector == null")
            return null
        }
        builder.proxySelector = selector

        val context2 = ContextHolder.app()
        builder.addInterceptor(HeaderInterceptor(context2, 1))

        // The response cache lives in its own subfolder of the app cache directory.
        val cacheDir = File(ContextHolder.app().cacheDir, "HTTP_CACHE")
        builder.cache = CacheHolder(cacheDir)

        val serializers = GsonContext()
        val typeAdapter = GsonAdapter(serializers)
        retrofit.converterFactories.add(typeAdapter)

        return Unit
    }
}
