package unnamed

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the caller on every backend request: kind 0 the app build (package, version name and code,
 * which the upgrade check is answered by), any other kind the device.
 */
class HeaderInterceptor(private val context: Context, private val kind: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (kind == 0) {
            val info = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
            builder.header("X-App-Package", context.packageName)
            builder.header("X-App-Version", info?.versionName.orEmpty())
            builder.header("X-App-Version-Code", (info?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L).toString())
        } else {
            builder.header("X-Device-Model", Build.MODEL.orEmpty())
            builder.header("X-Device-Os", Build.VERSION.RELEASE.orEmpty())
        }
        return chain.proceed(builder.build())
    }
}
