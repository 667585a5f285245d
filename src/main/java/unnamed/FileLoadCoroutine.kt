/*
 * A coroutine body with two modes, fixed by which constructor built it. Mode 0 refreshes a
 * FileFragment's address panel. It checks server readiness on the IO dispatcher, builds an http
 * URL from the local IP and the configured port, and loads a bitmap for that URL on the Default
 * dispatcher. It then toggles the progress bar, image, placeholder and hint, falling back to
 * showEmptyState. Mode 1 may rename a file to a unique name, record it, call launchWithExtra and
 * queue it, then hands the resulting file to every registered listener.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.sydavex.cast.ui.home.fragment.FileFragment
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mode 0 comes only from the fragment constructor and mode 1 only from the file constructor, so
 * the fragment!! in invoke cannot fail for an instance built here.
 */
class FileLoadCoroutine private constructor(
    private val mode: Int,
    private val fragment: FileFragment?,
    private val refresh: Boolean,
    private val input: File?,
) : suspend (CoroutineScope) -> Unit {

    constructor(input: File?, refresh: Boolean) : this(1, null, refresh, input)

    constructor(refresh: Boolean, fragment: FileFragment) : this(0, fragment, refresh, null)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> runFragment(fragment!!, refresh)
            else -> runFile(input, refresh)
        }
    }

    private suspend fun runFragment(fragment: FileFragment, refresh: Boolean) {
        // Without a refresh, and with the empty state already showing, only the spinner is hidden.
        // Otherwise the spinner shows, and the image and placeholder are hidden only when no empty
        // state is up.
        if (!refresh && fragment.emptyShown) {
            (fragment.binding!!.progressBar as ProgressBar).visibility = View.GONE
        } else {
            (fragment.binding!!.progressBar as ProgressBar).visibility = View.VISIBLE
            (fragment.binding!!.hintText as TextView).visibility = View.GONE
            if (!fragment.emptyShown) {
                (fragment.binding!!.urlImage as ImageView).visibility = View.GONE
                (fragment.binding!!.placeholder as View).visibility = View.GONE
            }
        }

        try {
            // The cast throws ClassCastException if the check returns a non-Boolean, and the
            // Throwable catch below turns that into the empty state.
            val available = withContext(Dispatchers.IO, ServerReadyCheck(null, 1)) as Boolean
            val applicationContext = fragment.requireContext().applicationContext
            val host = NetworkAddresses.localIp(applicationContext)
            val port = ConfigHolder.serverPort.value
            if (available && host != null && !host.isBlank() && port > 0) {
                val url = "http://$host:$port/"
                (fragment.binding!!.addressText as TextView).text =
                    fragment.requireContext().resources.getString(2131755152, host, port)
                // The same address is already shown: keep the current image
                if (!refresh && url == fragment.lastUrl &&
                    (fragment.binding!!.urlImage as ImageView).drawable != null
                ) {
                    fragment.emptyShown = false
                    (fragment.binding!!.progressBar as ProgressBar).visibility = View.GONE
                    (fragment.binding!!.urlImage as ImageView).visibility = View.VISIBLE
                    (fragment.binding!!.placeholder as View).visibility = View.GONE
                    (fragment.binding!!.hintText as TextView).visibility = View.GONE
                    (fragment.binding!!.imageFrame as FrameLayout).setBackgroundResource(2131165339)
                    // This return still runs the finally block, which hides the progress bar
                    // again.
                    return
                }

                val thumbnail = withContext(Dispatchers.Default, UrlBitmapLambda(url, null, 1)) as Bitmap?
                if (thumbnail != null) {
                    fragment.emptyShown = false
                    (fragment.binding!!.urlImage as ImageView).setImageBitmap(thumbnail)
                    (fragment.binding!!.urlImage as ImageView).visibility = View.VISIBLE
                    (fragment.binding!!.placeholder as View).visibility = View.GONE
                    (fragment.binding!!.hintText as TextView).visibility = View.GONE
                    (fragment.binding!!.imageFrame as FrameLayout).setBackgroundResource(2131165339)
                    // Saved so that a later non-refresh run with the same URL, and a drawable
                    // still set, skips the bitmap load.
                    fragment.lastUrl = url
                } else {
                    fragment.showEmptyState()
                    // Only an explicit refresh shows the failure toast; other runs just show the
                    // empty state.
                    if (refresh) {
                        ToastUtils.show(fragment.requireContext(), fragment.getString(2131755153))
                    }
                }
            } else {
                fragment.showEmptyState()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the Throwable catch, so a cancelled job does not
            // show the empty state, though finally still runs.
            throw e
        } catch (e: Throwable) {
            fragment.showEmptyState()
        } finally {
            // Unlike the !! uses above, this reads binding with ?., so a binding that is null when
            // the coroutine ends does not throw here.
            fragment.binding?.let { (it.progressBar as ProgressBar).visibility = View.GONE }
        }
    }

    private suspend fun runFile(file: File?, refresh: Boolean) {
        // Stays the original file unless a refresh renames it.
        var current = file
        // Only a refresh with a non-null file renames, records and maybe queues; otherwise
        // listeners receive the input as given.
        if (refresh && file != null) {
            val outputFile = FileNames.renameToUnique(file.absolutePath)
            current = outputFile
            ConfigHolder.recordFile(outputFile.absolutePath, System.currentTimeMillis())
            if (ConfigHolder.listeners.isNotEmpty() || !File(outputFile.absolutePath).exists()) {
                TypeInstantiator.launchWithExtra(ContextHolder.app(), "extra_from_remote_wake")
            }
            // With the check above, launchWithExtra runs exactly once per refresh. It runs here
            // only when no listener exists and the renamed file is present, which is also the only
            // case that enqueues the file.
            if (ConfigHolder.listeners.isEmpty()) {
                val queuedFilePath = outputFile.absolutePath
                val queuedFileName = outputFile.name
                if (File(queuedFilePath).exists()) {
                    CastSessionSync.enqueueFile(queuedFilePath, queuedFileName)
                    TypeInstantiator.launchWithExtra(
                        ContextHolder.app(),
                        "extra_from_remote_wake"
                    )
                }
            }
        }
        // With no listeners nothing is delivered here, so in that case the file reaches
        // CastSessionSync only through the queue above.
        ConfigHolder.listeners.forEach { listener ->
            listener.onFileReady(current, refresh)
        }
    }
}
