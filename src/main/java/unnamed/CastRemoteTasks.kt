package unnamed

import android.os.Build
import com.blankj.utilcode.util.NetworkUtils
import com.sydavex.cast.data.model.CastSessionAM
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The view model's start-up jobs: 0 takes the scan-to-cast switch from the UI config and follows
 * it, 1 loads the HOT list, 2 starts the site sync, 4 checks the network.
 */
fun ViewModelTask(vm: CastRemoteViewModel, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    when (kind) {
        0 -> {
            // The backend's UI config is the switch's explicit config; without it the stored one stays.
            ConfigHolder.load()?.let { vm.setFeatureEnabled(it.scanEnabled) }
            vm.featureStateFlow.collect { vm.refreshSession() }
        }
        1 -> vm.loadTab("HOT", false)
        2 -> vm.startSiteSync(false)
        4 -> CacheRepository.connectionState.value = withContext(Dispatchers.IO) {
            runCatching { NetworkUtils.isConnected() }.getOrDefault(false)
        }
    }
}

/** Creates a new session after [delayMs], shows it, plans its refresh and starts its inbox. */
fun SessionRefreshTask(delayMs: Long, vm: CastRemoteViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    if (delayMs > 0L) delay(delayMs)
    val session: CastSessionAM? = try {
        withContext(Dispatchers.IO) {
            CastApiProvider.api().createSession(Build.MODEL).checkOrThrow().data
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    vm.sessionState.value = ScanCastState(session = session)
    if (session != null) {
        vm.scheduleExpiryRefresh(session)
        vm.syncSession()
    }
}

/** Refreshes the session once [delayMs] has passed. */
fun ExpiryRefreshTask(delayMs: Long, vm: CastRemoteViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    delay(delayMs)
    vm.refreshSession(true)
}

/** Runs the inbox of [session]. */
fun SessionSyncTask(vm: CastRemoteViewModel, session: CastSessionAM, unused: Any?): suspend CoroutineScope.() -> Unit = {
    vm.receiveRemote(session)
}

/** Records the backend address the lists come from. */
fun SiteSyncTask(vm: CastRemoteViewModel, fromDetail: Boolean, unused: Any?): suspend CoroutineScope.() -> Unit = {
    CacheRepository.siteState.value = AppUrls.baseUrl()
}

/** Loads the apps of one home tab (HOT, LIVE) from the backend's app list of that category. */
fun LoadTask(
    tabName: String,
    vm: CastRemoteViewModel,
    holder: MutableStateFlow<ConnectState>,
    unused: Any?,
    kind: Int
): suspend CoroutineScope.() -> Unit = {
    try {
        val key = tabName.uppercase(Locale.ROOT)
        val items = withContext(Dispatchers.IO) { CastApiProvider.api().getApps(key).checkOrThrow().data }
        holder.value = ConnectState(HotListIdle, items.orEmpty())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        holder.value = ConnectState(HotListError(e.message), holder.value.items)
    }
}

/** Told when a phone binds to [session]: remembers the session and the bound time. */
class ReceiveCallback(val kind: Int, val session: CastSessionAM, val vm: CastRemoteViewModel) : (String) -> Unit {
    override fun invoke(boundAt: String) {
        vm.lastPair = session.sessionId to boundAt
    }
}
