package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sydavex.cast.ui.home.remotepush.DiskLimitException
import com.sydavex.cast.ui.home.remotepush.RemainingSpaceFlow
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking

/**
 * The FILE tab's upload server. GET gives the upload page; a multipart POST of field "file" stores
 * each file in rootDir as "name.N" (first free N) and hands it to callback.
 */
class HttpFileHandler(@JvmField val port: Int, @JvmField val context: Context) : NanoHTTPD(port) {
    class Config {
        /** Largest request body accepted, in bytes. */
        @JvmField var maxSize: Long = 0L
    }

    @JvmField var active = false
    @JvmField val config = Config()
    @JvmField var rootDir: File? = null
    @JvmField var callback: ((File) -> Unit)? = null

    /** The listener socket that start() makes (through the socket factory below). */
    @JvmField var serverSocket: ServerSocket? = null

    /** Runs each accepted client on NanoHTTPD's runner. */
    @JvmField val executor = Executor { asyncRunner.exec(it as ClientHandler) }

    init {
        serverSocketFactory = ServerSocketFactory { ServerSocket().also { serverSocket = it } }
    }

    var fileManagerFactory: TempFileManagerFactory? = null
        set(value) {
            field = value
            setTempFileManagerFactory(value)
        }

    override fun serve(session: IHTTPSession): Response {
        if (session.method == Method.GET) {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, PAGE)
        }
        if (session.method != Method.POST) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "")
        }
        val length = session.headers["content-length"]?.toLongOrNull() ?: 0L
        if (config.maxSize > 0 && length > config.maxSize) {
            // The body is left unread, so the connection cannot carry another request.
            return newFixedLengthResponse(Response.Status.PAYLOAD_TOO_LARGE, MIME_PLAINTEXT, "too large")
                .apply { closeConnection(true) }
        }
        return try {
            // The push quota: room left of 1 GiB over the received-file records
            val records = CacheState(HistoryRepository.instance.items.map { CacheState.Entry(it.exist, it.size) })
            val left = runBlocking { RemainingSpaceFlow(flowOf(records)).first() }
            if (length > left) throw DiskLimitException(left, length)
            val files = HashMap<String, String>()
            onMain { it.resetProgress() }
            // The body arrives in the request's first temp file: its size tells the progress.
            val tempFiles = TempFileFactory.current.get()
            val ticker = ticks.scheduleAtFixedRate({
                val received = tempFiles?.files?.firstOrNull()?.length() ?: 0L
                if (length > 0) {
                    val percent = (received * 100 / length).toInt().coerceIn(0, 100)
                    onMain { it.showProgress(percent) }
                }
            }, 200, 200, TimeUnit.MILLISECONDS)
            try {
                session.parseBody(files)
            } finally {
                ticker.cancel(false)
            }
            onMain { it.showProgress(100) }
            // NanoHTTPD keys the second and later files of one field as "file1", "file2", ...
            // (their names and their temp files alike)
            val keys = generateSequence(0) { it + 1 }.map { if (it == 0) "file" else "file$it" }
                .takeWhile { files.containsKey(it) }.toList()
            val dir = rootDir ?: context.filesDir
            dir.mkdirs()
            keys.forEach { key ->
                val temp = files.getValue(key)
                val base = File(session.parameters[key]?.firstOrNull().orEmpty()).name.ifBlank { "file" }
                var n = 1
                var target = File(dir, "$base.$n")
                while (target.exists()) {
                    n++
                    target = File(dir, "$base.$n")
                }
                // NanoHTTPD deletes its temp files after the request.
                File(temp).copyTo(target)
                callback?.invoke(target)
            }
            newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "OK")
        } catch (e: Exception) {
            // A refusal for the quota also shows the TV's notice
            if (e is DiskLimitException) Handler(Looper.getMainLooper()).post { runBlocking { ServerTask(0).run() } }
            onMain { it.onError(e) }
            newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString())
        }
    }

    /** Listener calls go to the main thread: the listeners are views. */
    private fun onMain(call: (TaskListener) -> Unit) {
        Handler(Looper.getMainLooper()).post { ConfigHolder.listeners.forEach(call) }
    }

    private companion object {
        val ticks = Executors.newSingleThreadScheduledExecutor { Thread(it, "upload progress").apply { isDaemon = true } }

        const val PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" +
            "<form method=\"post\" enctype=\"multipart/form-data\">" +
            "<input type=\"file\" name=\"file\" multiple> <input type=\"submit\" value=\"Upload\">" +
            "</form></body></html>"
    }
}
