package unnamed

import com.sydavex.cast.App
import java.io.File
import java.security.MessageDigest

/**
 * The app's file caches: downloaded APKs, video and network responses, each a directory under
 * files/cache with its size and entry limits (CacheConfigBuilder). clean() trims a cache to its
 * limits, dropping the oldest files first; read() names the network cache file of a URL.
 */
object CacheManager {
    @JvmStatic
    val mApkFileCacheConfigure: CacheConfig by lazy { config("apk", "apk", 0) }

    @JvmStatic
    val mVideoCacheConfigure: CacheConfig by lazy { config("video", "", 0) }

    @JvmStatic
    val mNetworkCacheConfigure: CacheConfig by lazy { config("network", "txt", 200) }

    private fun config(name: String, extension: String, maxEntries: Int): CacheConfig {
        val builder = CacheConfigBuilder(App.instance)
        builder.directory = File(File(App.instance.filesDir, "cache"), name)
        builder.setExtension(extension)
        builder.maxEntries = maxEntries
        return builder.build()
    }

    /** Deletes the oldest files until the cache keeps to its size and entry limits. */
    @JvmStatic
    fun clean(config: CacheConfig) {
        val files = config.directory.listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() } ?: return
        var total = 0L
        files.forEachIndexed { index, file ->
            total += file.length()
            if (total > config.maxBytes || (config.maxEntries > 0 && index >= config.maxEntries)) {
                file.delete()
            }
        }
    }

    /** The path of the network cache file for the URL. */
    @JvmStatic
    fun read(url: String): String {
        val config = mNetworkCacheConfigure
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(config.directory, name + config.extension).absolutePath
    }
}
