package unnamed

import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Rereads the received-file records from their preferences (newest 30 kept), off the main thread. */
@Suppress("UNCHECKED_CAST")
suspend fun HistoryRepository.loadRecords(): List<RemotePushFileRecord> =
    withContext(Dispatchers.IO) { BackgroundTask(4, this@loadRecords).run() } as List<RemotePushFileRecord>
