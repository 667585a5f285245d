/*
 * Packs several unrelated suspend jobs into one function object. The private constructor records a
 * kind code and up to three arguments, and invoke casts those arguments back and runs the branch
 * that the kind selects. The public constructors fix the kind for the blink job (0) and the
 * download job (1), or take the kind explicitly for the rest. Callers must pass the arguments in
 * the order and types that their branch casts to, or invoke fails with a ClassCastException.
 * Results come back as the return value, go into a passed state flow, or are written into fields
 * of the passed activity or fragment.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.sydavex.cast.api.UpdateLanBody
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.TransferFileAM
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity
import com.sydavex.cast.ui.filemanager.FileManagerActivity
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Several suspend blocks sharing one class; [kind] selects the block that runs.
 */
@OptIn(InternalCoroutinesApi::class)
class CastTaskCoroutine private constructor(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?
) : suspend (Any?) -> Any? {

    /**
     * Kind 1: the session and the transfer identify the remote file, and targetDir receives it;
     * invoke returns the File that was written.
     */
    constructor(session: CastSessionAM, transfer: TransferFileAM, targetDir: File) :
        this(1, session, transfer, targetDir)

    /**
     * Kind 0 stores the activity in secondArg, because that is where its branch reads it.
     */
    constructor(activity: CastPlusPwdActivity) : this(0, null, activity, null)

    /**
     * Used for kinds whose branch needs at most two arguments; thirdArg stays null.
     */
    constructor(firstArg: Any?, secondArg: Any?, kind: Int) : this(kind, firstArg, secondArg, null)

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, kind: Int) :
        this(kind, firstArg, secondArg, thirdArg)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                // Toggles the activity's blinking view until the scope is no longer active.
                val scope = receiver as CoroutineScope
                val activity = secondArg as CastPlusPwdActivity
                // The loop ends only once the scope reports inactive; runCatching keeps an
                // exception in one cycle from ending the loop.
                while (scope.isActive) {
                    runCatching {
                        // Each withContext call runs a PwdBlinkStep block on the default
                        // dispatcher and suspends until it finishes. The view becomes VISIBLE
                        // after the first block and GONE after the second.
                        withContext(Dispatchers.Default, PwdBlinkStep(0))
                        activity.blinkView?.visibility = View.VISIBLE
                        withContext(Dispatchers.Default, PwdBlinkStep(1))
                        activity.blinkView?.visibility = View.GONE
                    }
                }
                return Unit
            }
            1 -> {
                // Downloads a transferred file into the target directory under a free name.
                val session = firstArg as CastSessionAM
                val transfer = secondArg as TransferFileAM
                val targetDir = thirdArg as File
                val response = CastApiProvider.api()
                    .downloadTransferFile(session.sessionId, transfer.id, session.deviceToken)
                // On a failed response the error body is closed before the error is raised, and
                // the HTTP code goes into the message.
                if (!response.isSuccessful) {
                    response.errorBody()?.close()
                    error("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25(${response.code()})")
                }
                // A successful response without a body is also treated as a failure.
                val body = response.body()
                    ?: error("\u670d\u52a1\u5668\u672a\u8fd4\u56de\u6587\u4ef6\u5185\u5bb9")
                // The result of mkdirs is not checked, so a directory that already exists is fine.
                targetDir.mkdirs()
                // Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe
                // and control characters become underscores, so a/b:c.txt becomes a_b_c.txt. A
                // name that is empty after trimming gets a fixed default.
                var fileName = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]").replace(transfer.name, "_").trim()
                if (fileName.isEmpty()) {
                    fileName = "\u63a5\u6536\u6587\u4ef6"
                }
                var target = File(targetDir, fileName)
                // On a name clash, numbered names are tried from 1 upward: report.pdf becomes
                // report(1).pdf, then report(2).pdf. A leading dot (dot == 0) does not count as an
                // extension, so .env becomes .env(1).
                if (target.exists()) {
                    val dot = fileName.lastIndexOf('.')
                    val baseName = if (dot > 0) fileName.substring(0, dot) else fileName
                    val extension = if (dot > 0) fileName.substring(dot) else ""
                    var index = 1
                    while (true) {
                        target = File(targetDir, "$baseName($index)$extension")
                        if (!target.exists()) {
                            break
                        }
                        index++
                    }
                }
                // The streams close from the innermost outward. On any exception the partly
                // written target is deleted and the exception is rethrown, so a truncated file is
                // not returned.
                try {
                    body.use {
                        it.byteStream().use { input ->
                            FileOutputStream(target).use { output -> input.copyTo(output) }
                        }
                    }
                } catch (e: Exception) {
                    target.delete()
                    throw e
                }
                return target
            }
            2 -> {
                // Reports the LAN address details of the session to the server.
                val session = firstArg as CastSessionAM
                val api = CastApiProvider.api()
                // A missing or blank host is sent as null.
                var lanHost = secondArg as String?
                if (lanHost == null || lanHost.isBlank()) {
                    lanHost = null
                }
                // thirdArg must be a non-null Int, and a port of zero or less is sent as null.
                var lanPort: Int? = thirdArg as Int
                if (lanPort!! <= 0) {
                    lanPort = null
                }
                // A blank local address is also sent as null.
                val localAddress = LanInfo.localAddress()
                val body = UpdateLanBody(lanHost, lanPort, if (!localAddress.isBlank()) localAddress else null)
                // The value that checkOrThrow returns becomes the return value of invoke.
                return api.updateLan(session.sessionId, session.deviceToken, body).checkOrThrow()
            }
            3 -> {
                // Collects a channel flow by producing into a channel within the given scope.
                val collector = firstArg as FlowCollector<Any?>
                val channelFlow = secondArg as ChannelFlow<Any?>
                // produceImpl starts the flow's producer in the receiver scope, and emitAll
                // forwards each element of the resulting channel to the collector until the
                // channel closes.
                collector.emitAll(channelFlow.produceImpl(receiver as CoroutineScope))
                return Unit
            }
            4 -> {
                // Reloads the remote push records and refreshes the listing when they changed.
                val activity = firstArg as FileManagerActivity
                val targetDir = secondArg as String?
                val focusName = thirdArg as String?
                val records = activity.recordStore.loadRecords() as Iterable<RemotePushFileRecord>
                // Only records flagged exist are kept. The comparison is by ordered path list, so
                // a reordering also counts as a change.
                val existing = records.filter { it.exist }
                val existingPaths = existing.map { it.path }
                val previousPaths = (activity.cachedRecords as List<RemotePushFileRecord>).map { it.path }
                val unchanged = existingPaths == previousPaths
                // The cached records are replaced and both caches are cleared even when nothing
                // changed; only the refresh is skipped.
                activity.cachedRecords = existing
                activity.listingCache = null
                activity.pathCache = null
                if (!unchanged) {
                    // When both a target directory and a focus name are non-blank, the focus name
                    // becomes the category and the grid is refocused on that directory; otherwise
                    // the file list is refreshed.
                    if (targetDir != null && !targetDir.isBlank() && focusName != null && !focusName.isBlank()) {
                        activity.category = focusName
                        activity.requestGridFocus(true, activity.getCategoryTab(), targetDir)
                    } else {
                        activity.refreshFiles()
                    }
                }
                return Unit
            }
            5 -> {
                // Loads the app list of a category and publishes it as UI state.
                val category = firstArg as String
                val state = thirdArg as MutableStateFlow<AppListUiState>
                try {
                    // AppListRequest runs on the IO dispatcher. Any Throwable from the request, or
                    // from building the state, ends in the ErrorStatus branch below.
                    val result = withContext(Dispatchers.IO, AppListRequest(category))
                    // Only the LIVE category reads its empty text from a string resource through
                    // the view model's context; other categories use a fixed text.
                    val emptyText = if (category == "LIVE") {
                        (secondArg as AppListViewModel).appContext.getString(2131755158)
                    } else {
                        "\u6682\u65e0\u53ef\u7528\u5e94\u7528\uff0c\u7a0d\u540e\u518d\u6765\u770b\u770b"
                    }
                    val apps = result.data
                    // A non-empty list gives READY with the apps. A null or empty list gives a
                    // ready status that carries the empty message, together with an empty list.
                    if (apps != null && !apps.isEmpty()) {
                        state.value = state.value.copy(ListStatus.READY, apps)
                    } else {
                        state.value = state.value.copy(ReadyStatus(null, EmptyMessage(emptyText)), emptyList())
                    }
                } catch (e: Throwable) {
                    // A null exception message becomes an empty string.
                    state.value = state.value.copy(ErrorStatus(e, ErrorMessage(e.message ?: "")), emptyList())
                }
                return Unit
            }
            6 -> {
                // Collects the upstream flow, forwarding each value through the transform.
                val upstream = firstArg as Flow<Any?>
                // Each upstream value goes to a TransformingCollector, which holds the transform
                // and the downstream collector taken from the receiver.
                upstream.collect(TransformingCollector(secondArg as ValueTransform, receiver as FlowCollector<Any?>, 1))
                return Unit
            }
            7 -> {
                // Loads a text in the background and shows it while the fragment is added.
                val fragment = firstArg as NetworkInfoDialogFragment
                val textView = secondArg as TextView
                val cachedText = thirdArg as String?
                val text = withContext(Dispatchers.IO) { BackgroundTask(3, fragment).run() } as String?
                if (fragment.isAdded) {
                    // Results apply only while the fragment is still added. A loaded text is shown
                    // and cached in AppGlobals with the current time. If loading gave null, the
                    // fallback string is shown only when no cached text was passed in.
                    if (text != null) {
                        AppGlobals.cachedInfoText = text
                        AppGlobals.cachedInfoTime = System.currentTimeMillis()
                        textView.text = text
                    } else if (cachedText == null) {
                        textView.text = fragment.getString(2131755309)
                    }
                }
                return Unit
            }
            else -> {
                // Downloads an app package, then installs it; the download entry is always released.
                val downloadKey = secondArg as String
                val fragment = firstArg as AppDownloadFragment
                try {
                    // DownloadIoTask runs on the IO dispatcher, and its result is cast to the
                    // downloaded File.
                    val file = withContext(
                        Dispatchers.IO,
                        DownloadIoTask(fragment, thirdArg as AppDownloadAM, 4)
                    ) as File
                    // Progress is set to 100 before the success toast and the install request.
                    fragment.updateProgress(100)
                    ToastUtils.show(fragment.requireContext(), fragment.getString(2131755065))
                    AppGlobals.installApk(fragment.requireContext(), file.absolutePath)
                } catch (e: Throwable) {
                    // Any failure, including one in the install call, shows the failure toast
                    // instead.
                    ToastUtils.show(fragment.requireContext(), fragment.getString(2131755066))
                } finally {
                    // This runs on success and on failure alike, so the key is always removed from
                    // activeDownloads and the download state is redrawn.
                    fragment.downloadTracker.activeDownloads.remove(downloadKey)
                    fragment.refreshDownloadState()
                }
                return Unit
            }
        }
    }
}
