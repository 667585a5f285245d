/*
 * Runs one of four coroutine bodies, picked by which constructor built the object. Case 0 loads
 * agreement text from the network, then a cached file, then a bundled asset. Case 1 fills scan
 * title, hint and QR image views from the UI config. Case 2 reloads file-manager records and
 * resets its selection state. Case 3 sends a cast task on the IO dispatcher. Each constructor
 * packs its arguments into four untyped slots, and invoke casts them back in the same order.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.widget.ImageView
import android.widget.TextView
import com.sydavex.cast.R
import com.sydavex.cast.api.ApiResult
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.UiConfigAM
import com.sydavex.cast.ui.filemanager.FileManagerActivity
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so only the four secondary constructors can pair a caseIndex with
 * slot contents; unused slots stay null.
 */
class AgreementLoadCoroutine private constructor(
    private val caseIndex: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Case indices 0 to 3 follow the order of these constructors, and each passes its arguments to
     * the slots in declaration order.
     */
    constructor(url: String, downloader: ElementRefCoroutine) :
        this(0, url, downloader, null, null)

    constructor(host: AgreementHost, titleView: TextView, descView: TextView, imageView: ImageView) :
        this(1, host, titleView, descView, imageView)

    constructor(activity: FileManagerActivity, categories: List<String>, focusedCategory: String) :
        this(2, activity, categories, focusedCategory, null)

    constructor(holder: CastRemoteViewModel, session: CastSessionAM) :
        this(3, holder, session, null, null)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex) {
        0 -> loadAgreementText(first as String, second as ElementRefCoroutine)
        1 -> loadTitlesAndImage(first as AgreementHost, second as TextView, third as TextView, fourth as ImageView)
        2 -> refreshSessionFiles(first as FileManagerActivity, second as List<String>, third as String)
        else -> confirmAndDelete(first as CastRemoteViewModel, second as CastSessionAM)
    }

    // Network first, then the cached copy, then the bundled asset.
    private suspend fun loadAgreementText(url: String, downloader: ElementRefCoroutine): String {
        // Any throwable not handled inside falls to a second asset read; if that also fails or
        // returns null, the result is "".
        return try {
            val cacheManager = CacheManager
            // CacheManager maps the url to a file path string; a blank or failed lookup means no
            // cache file, so the download is not saved and the cache is not read.
            val cacheDir: File? = (try {
                cacheManager.read(url)
            } catch (t: Throwable) {
                null
            }).let { if (it.isNullOrBlank()) null else File(it) }

            // A downloader that throws or returns null counts the same as an empty download.
            val downloaded: String = (try { downloader() as String? } catch (t: Throwable) { null }) ?: ""
            if (downloaded.isNotEmpty()) {
                debugLog { "source=network" }
                if (cacheDir != null) {
                    try {
                        // Whitespace-only text such as "  " is still returned but is never written
                        // to the cache.
                        if (!downloaded.isBlank()) {
                            // Parent directories are created before writing; write errors are
                            // swallowed so the downloaded text is still returned.
                            cacheDir.parentFile?.mkdirs()
                            cacheDir.writeText(downloaded)
                        }
                    } catch (t: Throwable) { /* ignore */ }
                }
                return downloaded
            }

            val cached = try {
                // Only an existing regular file is read; a missing file or read error gives "",
                // which sends the lookup on to the assets.
                cacheDir?.takeIf { it.isFile }?.let { it.readText() } ?: ""
            } catch (t: Throwable) { "" }

            if (cached.isNotEmpty()) {
                debugLog { "source=cache" }
                cached
            } else {
                debugLog { "source=assets" }
                DbReader.read(url)
            }
        } catch (t: Throwable) {
            debugLog { "source=assets-fallback" }
            (try { DbReader.read(url) } catch (e: Throwable) { null }) ?: ""
        }
    }

    // The message is built but not written out.
    private inline fun debugLog(message: () -> String) {
        // The lambda runs only when LogLevel.threshold is at most 1, and its exceptions are
        // caught.
        if (1 >= LogLevel.threshold) {
            "AgreementLoader".isBlank()
            try {
                message()
            } catch (t: Throwable) {
                "<log message failed: ${t.message}>"
            }
        }
    }

    private suspend fun loadTitlesAndImage(
        host: AgreementHost,
        titleView: TextView,
        descView: TextView,
        imageView: ImageView
    ) {
        // Config values are trimmed and treated as absent when empty; title and hint fall back to
        // string resources, but the QR url has no fallback.
        val cfg: UiConfigAM? = ConfigHolder.load()
        val rawTitle = cfg?.detectTitle?.trim()?.takeIf { it.isNotEmpty() }
        val titleText = rawTitle ?: host.getString(R.string.scan_title)
        val rawDesc = cfg?.detectHint?.trim()?.takeIf { it.isNotEmpty() }
        val descText = rawDesc ?: host.getString(R.string.scan_description)
        val rawQr = cfg?.detectQrUrl?.trim()?.takeIf { it.isNotEmpty() }

        if (host.isAlive()) {
            titleView.text = titleText
            descView.text = descText
        }

        // Without a QR url, the loading state is cleared and no image is loaded.
        if (rawQr == null || rawQr.isBlank() || !host.isAlive()) {
            if (host.isAlive()) host.setLoading(false)
            return
        }

        // Recognised image urls go straight to loadInto; other urls first try loadImage for a
        // Bitmap, and fall back to loadInto when that yields null.
        if (ImageUtils.isImageUrl(rawQr)) {
            ImageUtils.loadInto(imageView, rawQr); return
        }

        val loaded = ImageUtils.loadImage(imageView, rawQr) as Bitmap?
        if (loaded != null && host.isAlive()) {
            imageView.setImageBitmap(loaded)
        } else if (host.isAlive()) {
            ImageUtils.loadInto(imageView, rawQr)
        }
    }

    private suspend fun refreshSessionFiles(activity: FileManagerActivity, categories: List<String>, focusedCategory: String) {
        // Only records whose exist flag is true are kept, and each record is cast to
        // RemotePushFileRecord.
        val records = activity.recordStore.loadRecords()
        activity.cachedRecords = records.filter { (it as RemotePushFileRecord).exist }
        try {
            // The category strings are scanned as paths with no mime types or callback; a scan
            // failure is printed and the state reset still runs.
            MediaScannerConnection.scanFile(activity, categories.toTypedArray(), null, null)
        } catch (t: Throwable) {
            StringFormats.print(t)
        }
        // Category and selection state are set before the focus calls so that focus lands on the
        // refreshed tab.
        activity.category = focusedCategory
        activity.selectionMode = false
        activity.selectedPaths.clear()
        activity.requestGridFocus(false, activity.getCategoryTab(), null)
        activity.focusTabs()
    }

    private suspend fun confirmAndDelete(holder: CastRemoteViewModel, session: CastSessionAM) {
        try {
            // The task is skipped without any result when the registration check fails.
            if (!ServiceRegistrations.check()) return
            val appName = AppScopes.format(holder.deviceName.value)
            val timeout = (ServiceRegistrations.timeout.get() as Number).toInt()

            // The task gets the session, the formatted device name, the timeout truncated to Int
            // and the constant 2; its result is cast to ApiResult and discarded.
            withContext(Dispatchers.IO, CastTaskCoroutine(session, appName, timeout, 2)) as ApiResult<*>
        } catch (t: Throwable) {
            StringFormats.print(t)
        }
    }
}
