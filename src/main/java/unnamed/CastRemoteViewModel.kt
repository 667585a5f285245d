package unnamed

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sydavex.cast.App
import com.sydavex.cast.data.CastRemoteWatcher
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.ui.home.MappedFlow
import com.sydavex.cast.R
import com.sydavex.cast.data.model.AppDownloadAM
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.blankj.utilcode.util.NetworkUtils
import com.sydavex.cast.data.model.NetworkUiState
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Holds the remote-session, feature-switch and per-tab list state; each stored Job lets a later
 * call cancel or skip a running loop.
 */
class CastRemoteViewModel(application: Application) : AndroidViewModel(application) {

    var loadCounter: Int = 0
    var lastPosition: Int? = null
    var sessionSyncJob: Job? = null
    var hotListLoadJob: Job? = null
    var sessionRefreshJob: Job? = null

    // Elapsed-realtime moment at which the last retry after an invalid session was allowed
    var lastInvalidRetryAt: Long? = null
    var lastPair: Pair<*, *>? = null
    var heartbeatJob: Job? = null
    var lastFnosConnected: Boolean? = null

    val listUiRepository = ListUiRepository(
        ListPageState(HotListIdle, emptyList(), 0, false),
        viewModelScope,
        Dispatchers.Main,
        Dispatchers.Default
    )

    val listUiState: StateFlow<*> = listUiRepository.uiState

    val tabStates = LinkedHashMap<String, MutableStateFlow<ConnectState>>()

    val connectionState: StateFlow<*> = CacheRepository.connectionState

    val siteState: StateFlow<*> = CacheRepository.siteState

    val sessionState = CacheRepository.sessionState

    val scanState: StateFlow<ScanCastState> = sessionState

    /**
     * The stored preference seeds enabled; hasExplicitConfig is true only once the key exists, and
     * until then refresh and sync do nothing.
     */
    val featureState = MutableStateFlow(
        FeatureState(
            App.instance.getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
                .getBoolean("feature_enabled", false),
            false,
            null,
            App.instance.getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
                .contains("feature_enabled")
        )
    )

    val featureStateFlow: StateFlow<FeatureState> = featureState

    val indexedToken = IndexedToken(9)

    val mappedFlow = MappedFlow(CastSessionSync.statusFlow)

    init {
        SparseArray<Any>()
        FileEventBus
    }

    /**
     * Without an explicit, enabled config this cancels any refresh and clears the session. Without
     * force, a pending request or a valid session that is not expiring soon only syncs.
     */
    fun refreshSession(force: Boolean = false, delayMs: Long = 0L) {
        val feature = featureState
        val sessions = sessionState
        if (feature.value.hasExplicitConfig && feature.value.enabled) {
            val state = sessions.value
            val session = state.session
            val checking = state.isChecking
            if (!force) {
                // A pending request or a session that is still valid only needs a sync
                val needsRefresh = !state.isPending &&
                    (session == null || CastSessionSync.isExpiringSoon(session.expiresAt))
                if (!needsRefresh) {
                    if (session != null) {
                        syncSession()
                    }
                    return
                }
            }
            // Cancelled first so only one refresh job runs at a time.
            sessionRefreshJob?.cancel()
            // While a check is running, an unforced call keeps the current state instead of
            // marking it pending.
            if (force || !checking) {
                sessions.value = ScanCastState(isPending = true, session = session, isChecking = checking)
            }
            sessionRefreshJob = viewModelScope.launch(block = SessionRefreshTask(delayMs, this, null))
            return
        }
        sessionRefreshJob?.cancel()
        sessions.value = ScanCastState()
    }

    fun start() {
        viewModelScope.launch(block = ViewModelTask(this, null, 0))
        launchStatusCheck()
        val job = hotListLoadJob
        // A load that is still active is not restarted.
        if (job == null || !job.isActive) {
            hotListLoadJob = viewModelScope.launch(block = ViewModelTask(this, null, 1))
        }
        viewModelScope.launch(block = ViewModelTask(this, null, 2))
    }

    fun loadTab(tabName: String, update: Boolean) {
        val holder = tabState(tabName)

        // Already loading: avoid a duplicate request
        if (holder.value.status is HotListLoading) return

        // Show the loading state only when nothing is displayed yet or the update is not silent
        if (!update || holder.value.items.isEmpty()) {
            val current = holder.value
            holder.value = ConnectState(HotListLoading(HotListState(1)), current.items)
        }

        viewModelScope.launch(block = LoadTask(tabName, this, holder, null, 5))
    }

    suspend fun receiveRemote(session: CastSessionAM) {
        val result = CastSessionSync.receive(session, ReceiveCallback(0, session, this))
        val sessions = sessionState
        // The outcome is ignored if the session was replaced while receive ran.
        if (sessions.value.session == session) {
            when (result) {
                CastRemoteWatcher.ReceiveResult.SESSION_INVALID -> {
                    sessions.value = ScanCastState(isPending = true)
                    // Retries after an invalid session are spaced at least 10 seconds apart
                    val now = SystemClock.elapsedRealtime()
                    val lastRetry = lastInvalidRetryAt
                    var waitMs = 0L
                    if (lastRetry != null) {
                        // Example: last retry allowed at 100000 ms, now 104000 ms, so remaining =
                        // 6000 and the retry waits 6 s. If more than 10 s have passed, remaining
                        // is negative and the wait is 0.
                        val remaining = lastRetry + 10000L - now
                        if (remaining >= 0L) {
                            waitMs = remaining
                        }
                    }
                    // Stores when the retry will run, not now, so the next spacing counts from
                    // that moment.
                    lastInvalidRetryAt = now + waitMs
                    refreshSession(true, waitMs)
                }
                CastRemoteWatcher.ReceiveResult.FEATURE_DISABLED -> setFeatureEnabled(false)
                CastRemoteWatcher.ReceiveResult.STOPPED -> Unit
            }
        }
    }

    fun tabState(tabName: String): MutableStateFlow<ConnectState> {
        // Blank tab names fall back to the HOT list; keys are upper-cased for matching
        val fixedKey = (if (TextChecks.isBlank(tabName)) "HOT" else tabName).uppercase(Locale.ROOT)
        return tabStates.getOrPut(fixedKey) {
            MutableStateFlow(ConnectState(HotListIdle, emptyList()))
        }
    }

    fun startSiteSync(fromDetail: Boolean) {
        // Do not start a second sync loop while one is running
        val job = sessionSyncJob
        if (job != null && job.isActive) return
        sessionSyncJob = viewModelScope.launch(block = SiteSyncTask(this, fromDetail, null))
    }

    fun launchStatusCheck() {
        viewModelScope.launch(block = ViewModelTask(this, null, 4))
    }

    /**
     * Sync runs only when the config is explicit, the feature is enabled and a session exists.
     */
    fun syncSession() {
        val feature = featureState
        if (feature.value.hasExplicitConfig && feature.value.enabled) {
            val session = sessionState.value.session
            if (session != null) {
                viewModelScope.launch(block = SessionSyncTask(this, session, null))
            }
        }
    }

    fun scheduleExpiryRefresh(session: CastSessionAM) {
        val expiresAtMs = CastSessionSync.parseTimestamp(session.expiresAt)
        if (expiresAtMs != null) {
            // Refresh one day before expiry, but no sooner than one minute and no later than seven days
            var delayMs = expiresAtMs - System.currentTimeMillis() - 86400000L
            if (delayMs < 60000L) {
                delayMs = 60000L
            }
            val cappedDelayMs = if (delayMs > 604800000L) 604800000L else delayMs
            sessionRefreshJob = viewModelScope.launch(block = ExpiryRefreshTask(cappedDelayMs, this, null))
        }
    }

    fun setFeatureEnabled(enabled: Boolean) {
        val feature = featureState
        // Setting a value always marks the config explicit, even if it is unchanged.
        if (feature.value.enabled != enabled) {
            feature.value = feature.value.copy(enabled = enabled, hasExplicitConfig = true)
        } else if (!feature.value.hasExplicitConfig) {
            feature.value = feature.value.copy(hasExplicitConfig = true)
        }
        val prefs = App.instance.getSharedPreferences("xile_cast_remote_session", Context.MODE_PRIVATE)
        // True when the key is absent or holds the other value. The preference is always written,
        // but the switch is told only on a real change.
        val changed =
            !(prefs.contains("feature_enabled") &&
                prefs.getBoolean("feature_enabled", false) == enabled)
        prefs.edit().putBoolean("feature_enabled", enabled).apply()
        if (changed) {
            CastSessionSync.featureSwitch.setEnabled(enabled)
        }
        // Disabling drops any pending refresh and clears the session.
        if (!enabled) {
            sessionRefreshJob?.cancel()
            sessionRefreshJob = null
            sessionState.value = ScanCastState()
        }
    }
    /** The home tab on show; each page shows itself only while it is selected. */
    val selectedTab = MutableStateFlow<Any?>(null)

    /** Asks the shown page to take the focus. */
    val focusRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The cast code of the session, shown as text and QR image on the scan-to-cast page. */
    val castPhoneCodeState = MutableStateFlow<String?>(null)

    /** An address the TV opens in the browser to try the phone push. */
    val castPhoneUrlState = MutableStateFlow<String?>(null)

    /** Shows the session's cast code; without a session, requests one first. */
    fun generateCastPhoneCode() {
        val session = sessionState.value.session
        if (session == null) {
            refreshSession(true)
        } else {
            castPhoneCodeState.value = session.castCode
        }
    }

    /** Opens the session's phone page, where a file can be pushed to this TV. */
    fun testPhonePush() {
        val session = sessionState.value.session ?: return
        castPhoneUrlState.value = session.qrContent
    }

    /** Checks the network again and refreshes the session if it needs it. */
    fun refreshState() {
        launchStatusCheck()
        onStatusUpdated()
        refreshSession()
    }

    /** The scan-to-cast page's state. */
    val state: StateFlow<ScanCastState> get() = scanState

    /** The last download progress of a HOT/LIVE row: (app id, percent), null percent when done. */
    val itemProgress = MutableStateFlow<Pair<String, Int?>?>(null)

    private val downloadingApps = HashSet<String>()

    /**
     * A HOT/LIVE row was chosen: an installed app is opened, any other is downloaded (progress on
     * its row) and handed to the installer.
     */
    fun onCastItem(app: AppDownloadAM) {
        val context = getApplication<Application>()
        val pkg = app.packageName?.trim().orEmpty()
        if (pkg.isNotEmpty() && AppGlobals.getVersionCode(context, pkg) >= 0) {
            if (!AppGlobals.launchApp(context, pkg)) ToastUtils.show(context, R.string.hot_open_fail)
            return
        }
        val url: String? = app.downloadUrl
        if (url.isNullOrBlank()) {
            ToastUtils.show(context, R.string.hot_download_fail)
            return
        }
        if (!downloadingApps.add(app.id)) return
        itemProgress.value = app.id to 0
        viewModelScope.launch {
            try {
                val apk = withContext(Dispatchers.IO) {
                    AppDownloader(context).getOrDownloadApk(app) { p: Int -> itemProgress.value = app.id to p }
                }
                AppGlobals.installApk(context, apk.absolutePath)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtils.show(context, R.string.hot_download_fail)
            } finally {
                downloadingApps.remove(app.id)
                itemProgress.value = app.id to null
            }
        }
    }

    /** Online while the network is up; logged in while scan-to-cast is switched on. */
    val uiState: StateFlow<HomeUiState> = combine(CacheRepository.connectionState, featureState) { online, feature ->
        HomeUiState(online, feature.hasExplicitConfig && feature.enabled)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState(false, false))

    val repository = CastSessionRepository(SessionDaoImpl(SessionDatabase(sessionState)))

    /** The home list item a cast was started from; null or -1 when none waits. */
    var pendingIndex: Int? = null

    /** Whether a cast started from the home lists still runs. */
    val castActive = MutableStateFlow(false)

    fun setCastActive(active: Boolean) {
        castActive.value = active
        if (!active) pendingIndex = null
    }

    /** The status bar's network: its type (-1 offline, 9 wired) and the name shown. */
    val networkState = MutableStateFlow(NetworkUiState(-1, ""))

    /** The name this TV shows to phones: the one set in settings, else the model. */
    val deviceName: StateFlow<String> = CacheRepository.deviceName

    /** Reads the network again. */
    fun onStatusUpdated() {
        val type = AppScopes.networkType(getApplication())
        val title = when (type) {
            -1 -> getApplication<Application>().getString(com.sydavex.cast.R.string.home_network_none)
            9 -> getApplication<Application>().getString(com.sydavex.cast.R.string.home_network_wired)
            else -> runCatching { NetworkUtils.getSSID() }.getOrNull()?.trim('"')
                ?.takeIf { it.isNotBlank() && it != "<unknown ssid>" }
                ?: getApplication<Application>().getString(com.sydavex.cast.R.string.home_network_wifi)
        }
        networkState.value = NetworkUiState(type, title)
    }
}
