/*
 * Performs one server-related job chosen by mode. Mode 0 shows a toast and mode 1 stops the
 * server. Mode 2 stops the server, then restarts the HTTP file server on the first free local
 * port. Any other mode launches the app with a wake extra and calls onWake on every registered
 * listener.
 */
package unnamed

import android.os.Environment
import java.io.IOException
import java.net.Socket

class ServerTask(private val mode: Int) {

    suspend fun run() {
        when (mode) {
            0 -> {
                val app = ContextHolder.app()
                ToastUtils.show(app, "内存占用过高，请先清楚无用文件!");
            }
            1 -> {
                ConfigHolder.stop()
            }
            2 -> {
                ConfigHolder.stop()

                // Use the first port from 8899 upwards that refuses a local connection
                var port = 8899
                // Example: if 8899 and 8900 accept connections but 8901 refuses, the port becomes
                // 8901. If every candidate accepts, the port stays 8899.
                var candidate = 8899
                while (candidate < 65536) {
                    val socket = try {
                        Socket("localhost", candidate)
                    } catch (ignored: IOException) {
                        port = candidate
                        break
                    }
                    try {
                        socket.close()
                    } catch (ignored: IOException) {
                    }
                    candidate++
                }
                // The port is published before the server is built, and the server reads it back
                // from the flow.
                ConfigHolder.portFlow.value = port

                val server = HttpFileHandler((ConfigHolder.portFlow.value as Number).toInt(), ContextHolder.app())
                server.active = false
                // A failure while setting maxSize is ignored and does not stop startup.
                runCatching { server.config.maxSize = 524288000L }
                server.rootDir = ContextHolder.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                server.callback = ConfigHolder.callback
                server.fileManagerFactory = TempFileFactory()
                // NanoHTTPD's start binds a reusable socket, runs its listener loop on a daemon thread
                // (5 s client read timeout) and rethrows a bind failure, which skips publishing
                // the server below.
                server.start(5000, true)
                ConfigHolder.server = server
            }
            else -> {
                // This covers every mode other than 0 to 2.
                TypeInstantiator.launchWithExtra(ContextHolder.app(), "extra_from_remote_wake")
                val listeners = ConfigHolder.listeners
                val size = listeners.size
                for (i in 0 until size) {
                    (listeners[i] as ServerListener).onWake()
                }
            }
        }
    }
}
