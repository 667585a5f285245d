package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import java.io.File

/** Records of received files: preferences key = receive time (ms, decimal), value = path; items newest first. */
class HistoryRepository private constructor() {
    class Prefs {
        val preferences: SharedPreferences by lazy {
            ContextHolder.app().getSharedPreferences("remote_push_files", Context.MODE_PRIVATE)
        }
    }

    @JvmField val items = ArrayList<RemotePushFileRecord>()
    @JvmField val prefs = Prefs()

    /** Forgets a dropped record and deletes its file unless a kept record still names it. */
    fun removeRecord(time: Long, path: String) {
        prefs.preferences.edit().remove(time.toString()).commit()
        if (items.none { it.path == path }) {
            File(path).delete()
        }
    }

    /** Records a received file: stored, put first, the list kept to the newest 30. */
    @Suppress("UNCHECKED_CAST")
    fun addRecord(time: Long, path: String) {
        runBlocking(block = SaveRemotePushFileLambda(this, time, path, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        @JvmField val instance = HistoryRepository()

        @JvmStatic
        fun createItem(time: Long, path: String): RemotePushFileRecord {
            val file = File(path)
            return RemotePushFileRecord(FileNames.getBaseName(path), time, file.length(), path, file.exists(), FileOpener.typeOf(path))
        }
    }
}
