package unnamed

import android.content.Context
import android.os.Environment
import android.os.SystemClock
import com.sydavex.cast.App
import com.sydavex.cast.data.CastRemoteWatcher.ReceiveResult
import com.sydavex.cast.data.CastSessionEvents
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.SessionPollAM
import com.sydavex.cast.data.model.TransferFileAM
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import retrofit2.HttpException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref

object CastSessionSync {

    val lock = SyncLock()

    val bulkChannel: MutableSharedFlow<PendingFile> =
        MutableSharedFlow(extraBufferCapacity = 16)

    val bulkSender: SharedFlow<PendingFile> = bulkChannel.asSharedFlow()

    val priorityChannel: MutableSharedFlow<PendingFile> =
        MutableSharedFlow(extraBufferCapacity = 1)

    val prioritySender: SharedFlow<PendingFile> = priorityChannel.asSharedFlow()

    val pendingFiles: ConcurrentLinkedQueue<PendingFile> = ConcurrentLinkedQueue()

    /** The last file queued by the inbox as (path, name, extension); blank until one arrives. */
    val statusFlow: MutableStateFlow<SourceItem> = MutableStateFlow(SourceItem("", "", ""))

    /** Starts or stops the app's inbox watcher when the scan-to-cast switch changes. */
    val featureSwitch = FeatureSwitch()

    class FeatureSwitch {
        fun setEnabled(enabled: Boolean) {
            if (enabled) App.instance.startRemoteWatcher()
        }
    }

    /** Watches [session] while no other watcher runs; STOPPED when one already does. */
    suspend fun receive(session: CastSessionAM, hotCastCallback: HotCastLambda): ReceiveResult {
        if (!lock.mutex.tryLock()) return ReceiveResult.STOPPED
        try {
            return watchSession(session, hotCastCallback)
        } finally {
            lock.mutex.unlock()
        }
    }

    /**
     * A missing source file is dropped without error, so nothing is queued or emitted for it.
     */
    public fun enqueueFile(path: String, displayName: String?) {
        val source = File(path)
        if (!source.exists()) return

        // A blank or whitespace-only displayName counts as absent, and the name falls back to one
        // derived from the path.
        val displayCandidate = displayName?.trim()?.ifEmpty { null }
        val rawName = displayCandidate
            ?: FileNames.fileNameOrDefault(source.absolutePath, source.name)
        val displayLabel = FileNames.getBaseName(source.absolutePath)
        val candidateName = if (displayLabel.isBlank()) {
            source.absolutePath
        } else {
            displayLabel
        }
        // The extension comes from the file's own path, not from displayName, so a renamed label
        // cannot change the category.
        val rawExt = FileTypes.findCategory(candidateName).second

        val item = PendingFile(
            path = source.absolutePath,
            name = rawName,
            rawExt = rawExt
        )

        // The queue holds every item even when tryEmit below returns false because the 16-slot
        // buffer is full, or drops the item because nothing is subscribed.
        pendingFiles.offer(item)

        bulkChannel.tryEmit(item)
        statusFlow.value = SourceItem(item.path, item.name, item.rawExt)
    }

    fun isExpiringSoon(expiresAt: String): Boolean {
        if (expiresAt.isBlank()) return false
        val epochMs = parseTimestamp(expiresAt) ?: return false
        // A session counts as expiring 10 s before its stated time. A blank or unparseable value
        // returns false and keeps the session alive.
        return System.currentTimeMillis() > epochMs - 10_000L
    }

    fun parseTimestamp(value: String): Long? {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) return null

        val numeric = trimmed.toLongOrNull()
        if (numeric != null) {
            // Values below this threshold are epoch seconds rather than milliseconds.
            return if (numeric < 1_000_000_000_000L) numeric * 1000L else numeric
        }

        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss"
        )

        for (pattern in patterns) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                // For XXX patterns the offset in the text decides the instant. The UTC zone
                // matters for the literal 'Z' forms. The space-separated form uses the device's
                // default zone.
                if (pattern.contains("'Z'") || pattern.contains("XXX")) {
                    format.timeZone = TimeZone.getTimeZone("UTC")
                }
                val parsed = format.parse(trimmed) ?: continue
                return parsed.time
            } catch (_: Throwable) {
                continue
            }
        }

        return try {
            // The last try strips fractional parts, so ".123456+02:00" becomes "+02:00" before
            // parsing.
            val normalized = trimmed.replace(Regex("\\.\\d+"), "")
            val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                .parse(normalized)
            parsed?.time
        } catch (_: Throwable) {
            null
        }
    }

    fun toReceiveResult(exception: Exception): ReceiveResult? {
        val (status, errorCode) = when (exception) {
            is CastSessionEvents.Rejected -> exception.status to exception.reason
            is HttpException -> exception.code() to exception.response()?.headers()?.get("X-Cast-Error")
            else -> return null
        }

        return when {
            // This is checked before status, so feature_disabled wins even on a 401. A null result
            // means the error is treated as transient.
            errorCode == "feature_disabled" -> ReceiveResult.FEATURE_DISABLED
            status == 401 || status == 410 || errorCode == "session_missing" -> ReceiveResult.SESSION_INVALID
            else -> null
        }
    }

    suspend fun pollAndDownload(
        usePolling: Ref.BooleanRef,
        sessionInfo: CastSessionAM,
        hotCastCallback: (String) -> Unit
    ) {
        while (true) {
            val poll: SessionPollAM = if (usePolling.element) {
                withContext(Dispatchers.IO) {
                    CastSessionApi.poll(sessionInfo, usePolling = true)
                }
            } else {
                withContext(Dispatchers.IO) {
                    CastSessionApi.poll(sessionInfo, usePolling = false)
                }
            }
            if (poll.clientBound) {
                val boundAt = poll.boundAt
                if (boundAt != null) {
                    hotCastCallback.invoke(boundAt)
                }
            }
            val availableFiles = poll.files.orEmpty()
            // Every file is attempted even after one fails. Only the last failure is rethrown,
            // after the loop.
            var failure: Exception? = null
            for (transferFileAM in availableFiles) {
                try {
                    App.lazyScope.async {
                        runCatching { recordReceipt(sessionInfo, transferFileAM) }
                    }.await().getOrThrow()
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    failure = exception
                }
            }
            failure?.let<Exception, Nothing> { throw it }
            // A full page means more files may be waiting on the server.
            if (availableFiles.size != 20) {
                return
            }
            if (coroutineContext[Job]?.isActive != true) {
                return
            }
        }
    }

    public suspend fun recordReceipt(session: CastSessionAM, file: TransferFileAM) {
        val prefs = App.instance.getSharedPreferences("cast_cloud_receipts", Context.MODE_PRIVATE)

        if (!prefs.contains(file.id)) {
            val baseDir = App.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: App.instance.filesDir

            val downloadedFile: File = withContext(Dispatchers.IO) {
                CantNotifyDownloader.download(session, file, baseDir)
            }

            val storedFile = FileNames.renameToUnique(downloadedFile.absolutePath)

            FileTimestamps.update(storedFile.absolutePath, System.currentTimeMillis())

            // The 0L marker is committed synchronously before enqueueing. After a crash before the
            // acknowledge, a retry skips the download and only acknowledges.
            check(prefs.edit().putLong(file.id, 0L).commit())

            enqueueFile(storedFile.absolutePath, file.name)
        }

        val fileId = file.id
        withContext(Dispatchers.IO) {
            CastSessionApi.acknowledge(session, fileId)
        }

        val editor = prefs.edit()
            .putLong(file.id, System.currentTimeMillis())
        // Zero-valued markers are excluded here, so pruning never removes an unacknowledged
        // download's marker.
        val entries = prefs.all.entries.filter {
            ((it.value as? Long) ?: 0L) > 0L
        }
        // Only the first 256 receipts in comparator order are kept.
        if (entries.size > 256) {
            val sorted = entries.sortedWith(ReceiptComparator(0))
            for (entry in sorted.drop(256)) {
                editor.remove(entry.key)
            }
        }
        editor.apply()
    }

    suspend fun watchSession(session: CastSessionAM, hotCastCallback: HotCastLambda): ReceiveResult {
        val useEvents = Ref.BooleanRef()
        useEvents.element = session.supportsEvents
        var attempt = 0

        while (true) {
            if (coroutineContext[Job]?.isActive != true ||
                !App.instance.getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
                    .getBoolean("feature_enabled", false) ||
                isExpiringSoon(session.expiresAt)
            ) {
                // Ending while the feature is still enabled, through expiry or an inactive job,
                // reports SESSION_INVALID. Only a disabled feature reports STOPPED.
                return if (App.instance.getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
                        .getBoolean("feature_enabled", false)
                ) {
                    ReceiveResult.SESSION_INVALID
                } else {
                    ReceiveResult.STOPPED
                }
            }

            val cycleStartMs = SystemClock.elapsedRealtime()
            try {
                if (useEvents.element) {
                    // Each event triggers a full poll. When the flow completes normally, the loop
                    // reconnects at once without backoff.
                    CastSessionFlows.createSessionFlow(session).collect {
                        pollAndDownload(useEvents, session, hotCastCallback)
                    }
                    continue
                }

                pollAndDownload(useEvents, session, hotCastCallback)
                // Polling waits a jittered 25 to 36 s between rounds, with the upper bound
                // exclusive.
                delay(Random.nextLong(25_000L, 36_000L))
                continue
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                val mapped = toReceiveResult(error)
                if (mapped != null) {
                    return mapped
                }

                // In polling mode an unmapped error waits and retries, so the backoff below is
                // reached only from event mode.
                if (!useEvents.element) {
                    val intervalMs = Random.nextLong(25_000L, 36_000L)
                    delay(intervalMs)
                    continue
                }

                // The server has no event stream for this session: fall back to polling.
                if (error is CastSessionEvents.Rejected && error.status == 404 && error.reason == null) {
                    useEvents.element = false
                    continue
                }
            }

            // A long-lived connection resets the backoff; otherwise it grows up to 3 steps.
            attempt = if (SystemClock.elapsedRealtime() - cycleStartMs >= 45_000L) {
                1
            } else {
                (attempt + 1).coerceAtMost(3)
            }

            // At the cap, events are paused for one jittered poll interval and a single poll.
            // Unmapped errors there are swallowed so the loop keeps running.
            if (attempt >= 3) {
                val intervalMs = Random.nextLong(25_000L, 36_000L)
                delay(intervalMs)

                try {
                    pollAndDownload(useEvents, session, hotCastCallback)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    val mapped = toReceiveResult(error)
                    if (mapped != null) {
                        return mapped
                    }

                    if (3 >= LogLevel.threshold) {
                        runCatching { "Inbox sync failed" }
                            .getOrElse { "<log message failed: $it>" }
                    }
                }
            } else {
                // Example: attempt 2 waits 2 to 8 s, because the random 1 to 4 s is multiplied by
                // the attempt count.
                val delayMs = Random.nextLong(1_000L, 4_000L) * attempt
                delay(delayMs)
            }
        }
    }
}
