/*
 * Runs one job chosen by mode and casts the untyped input to whatever that branch needs, so a
 * caller passing the wrong input type for a mode gets a ClassCastException. Mode 0 reloads a file
 * fragment, 1 decodes a bitmap and 2 launches work in the launcher's view model scope. Mode 3
 * looks up the public IPv4 address, 4 rebuilds the capped history list from preferences, and any
 * other mode reports a Throwable to the server listeners. The result is Unit, a bitmap, an address
 * string, null, or a list of history items, depending on the branch.
 */
package unnamed

import com.sydavex.cast.ui.LauncherActivity
import com.sydavex.cast.ui.home.fragment.FileFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Regex
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class BackgroundTask(private val mode: Int, private val input: Any?) {

    suspend fun run(): Any? {
        return when (mode) {
            0 -> {
                val input = input as FileFragment
                if (!ViewUtils.isBlank(input.currentText)) {
                    input.loadFiles(false)
                }
                Unit
            }
            1 -> {
                // The first attempt passes true as the last flag, and a null result triggers one
                // retry with false; the value returned can still be null.
                val decodedImage = ImageTintHelper.loadBitmap(input as String, 512, 1, true)
                decodedImage ?: ImageTintHelper.loadBitmap(
                    input,
                    512,
                    1,
                    false
                )
            }
            2 -> {
                val activity = input as LauncherActivity
                activity.viewModel.viewModelScope.launch(block = EmptyLambda(null, 5))
                Unit
            }
            3 -> {
                val servers = arrayOf(
                    "https://api.ipify.org",
                    "http://ip-api.com/line/?fields=query"
                )
                // Sources are tried in order, and the first one that answers 2xx with dotted-quad
                // text wins. Any exception, including the 2.5 s connect or read timeout, moves on
                // to the next source; null means none succeeded.
                for (s in listOf(*servers)) {
                    try {
                        val url = URL(s)
                        val conn = (url.openConnection() as HttpURLConnection).apply {
                            connectTimeout = 2500
                            readTimeout = 2500
                            requestMethod = "GET"
                            instanceFollowRedirects = true
                            connect()
                        }
                        val code = conn.responseCode
                        if (code in 200..299) {
                            // Only the shape is checked: the body must be exactly four groups of
                            // one to three digits after trimming.
                            val ip = conn.inputStream.bufferedReader().use { it.readText() }.trim()
                            // 基础过滤，避免 HTML 或非 IP 文本
                            if (ip.matches(Regex("\\d{1,3}(\\.\\d{1,3}){3}"))) {
                                conn.disconnect()
                                return ip
                            }
                        }
                        conn.disconnect()
                    } catch (ignored: Throwable) {
                        // 尝试下一个源
                    }
                }
                return null
            }
            4 -> {
                val sb = input as HistoryRepository
                val items = sb.items
                val invalidKeys = ArrayList<String>()
                val preferences = sb.prefs.preferences
                val entries = ArrayList<HistoryEntry>()
                // An entry is kept only if its key parses as a Long and its value is a String;
                // every other key is collected and removed from preferences below.
                for ((key, value) in preferences.all) {
                    val time = key.toLongOrNull()
                    val path = value as? String
                    if (time != null && path != null) {
                        entries.add(HistoryEntry(time, path))
                    } else {
                        invalidKeys.add(key)
                    }
                }
                val sorted = entries.sortedWith(SortComparator(8))
                if (invalidKeys.isNotEmpty()) {
                    val editor = preferences.edit()
                    for (key in invalidKeys) {
                        editor.remove(key)
                    }
                    // commit writes synchronously, so the invalid keys are gone before the list is
                    // rebuilt.
                    editor.commit()
                }
                val pairs = sorted.map { Pair(it.time, it.path) }
                val kept = ArrayList<Pair<Long, String>>()
                // Keep the first 30 entries; forget the rest and delete their files
                if (pairs.size > 30) {
                    // With 35 entries, the first 30 in sorted order are kept and the preference
                    // keys of the other 5 are removed.
                    kept.addAll(pairs.subList(0, minOf(pairs.size, 30)))
                    val dropped = pairs.subList(30, pairs.size)
                    val droppedKeys = dropped.map { it.first }
                    val editor = sb.prefs.preferences.edit()
                    for (key in droppedKeys) {
                        editor.remove(key.toString())
                    }
                    editor.commit()
                    for (pair in dropped) {
                        // A dropped entry's file is deleted only when no kept entry uses the same
                        // path, so a file shared with a kept entry survives.
                        if (kept.any { it.second == pair.second }) continue
                        val file = File(pair.second)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                } else {
                    kept.addAll(pairs)
                }
                // The repository's list is replaced wholesale, and a copy of it is returned.
                items.clear()
                for (pair in kept) {
                    items.add(HistoryRepository.createItem(pair.first, pair.second))
                }
                items.toList()
            }
            else -> {
                // This branch handles every mode other than 0 to 4, and its input must be a
                // Throwable.
                val listeners = ConfigHolder.listeners
                val error = input as Throwable
                val size = listeners.size
                for (i in 0 until size) {
                    (listeners[i] as ServerListener).onError(error)
                }
                Unit
            }
        }
    }
}
