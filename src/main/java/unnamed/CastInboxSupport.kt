package unnamed

import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.TransferFileAM
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import java.io.File
import java.io.IOException
import java.util.Locale

/** Lets one inbox watcher run at a time. */
class SyncLock {
    val mutex = Mutex()
}

/** Category and extension of a file name. */
object FileTypes {
    fun findCategory(name: String): Pair<String, String> {
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        val category = when (ext) {
            "png", "jpg", "jpeg", "gif", "bmp", "webp" -> "image"
            "mp4", "mkv", "avi", "mov", "flv" -> "video"
            "mp3", "flac", "wav" -> "audio"
            "apk" -> "apk"
            "pdf", "docx", "doc", "xlsx", "xls", "pptx", "ppt", "txt" -> "document"
            else -> "other"
        }
        return category to ext
    }
}

/** Sets a received file's time. */
object FileTimestamps {
    fun update(path: String, timeMs: Long) {
        File(path).setLastModified(timeMs)
    }
}

/** Orders receipts newest first (kind 0). */
class ReceiptComparator(val kind: Int) : Comparator<Map.Entry<String, *>> {
    override fun compare(a: Map.Entry<String, *>, b: Map.Entry<String, *>): Int =
        ((b.value as? Long) ?: 0L).compareTo((a.value as? Long) ?: 0L)
}

/** Downloads one file of a session into a folder, as "name.N" until it is renamed. */
object CantNotifyDownloader {
    suspend fun download(session: CastSessionAM, file: TransferFileAM, dir: File): File {
        val response = CastApiProvider.api().downloadTransferFile(session.sessionId, file.id, session.deviceToken)
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            throw retrofit2.HttpException(response)
        }
        if (!dir.exists() && !dir.mkdirs()) throw IOException("Cannot create $dir")
        val name = File(file.name).name.ifBlank { file.id }
        var index = 1
        var target = File(dir, "$name.$index")
        while (target.exists()) {
            index++
            target = File(dir, "$name.$index")
        }
        body.byteStream().use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target
    }
}

/** Listeners told when a received file changes. */
object FileEventBus {
    val listeners = ArrayList<FileChangeListener>()
}

fun interface FileChangeListener {
    fun onFileChanged(file: File, flag: Boolean)
}

/** Shared app state that outlives the screens: connection and site state. */
object CacheRepository {
    /** The app's settings store. */
    @JvmField
    val dataStore = DataStore()

    @JvmField
    val connectionState = MutableStateFlow<Boolean>(false)

    @JvmField
    val siteState = MutableStateFlow<String?>(null)

    /** The scan-to-cast session, one for the whole app (the home screen and the inbox watcher). */
    @JvmField
    val sessionState = MutableStateFlow(ScanCastState())

    /** The device's name: the custom one saved under device_name_custom, else the model's. */
    @JvmField
    val deviceName = MutableStateFlow(
        runCatching { PreferenceStore.instance.prefs.getString("device_name_custom", null) }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: android.os.Build.MODEL
    )
}

object TextChecks {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
