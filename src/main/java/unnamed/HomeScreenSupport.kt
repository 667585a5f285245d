@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.lifecycle.ViewModel
import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.ui.home.HomeActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

typealias BinaryFunction = Function2<Any?, Any?, Any?>

typealias LaunchScope = CoroutineScope

/** A flow collector that a continuation-passing caller can emit into. */
class FlowSink(private val target: FlowCollector<Any?>) {
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? =
        suspend { target.emit(value) }.startCoroutineUninterceptedOrReturn(continuation)
}

/** The home tabs: the items, the one selected first, and whether the backend gave them. */
data class NavResult(val items: List<HomeNavItem>, val index: Int, val fromServer: Boolean)

typealias NavItemsResult = NavResult

/** Load state of the home tabs. */
sealed class NavLoadState

object LoadingState : NavLoadState()

object LoadedState : NavLoadState()

/** The home tabs as the screen shows them; [flag] is set when the backend gave them. */
data class HomeNavItemsState(
    val loadState: NavLoadState,
    val flag: Boolean,
    val selectedIndex: Int,
    val items: List<HomeNavItem>?
)

/**
 * The status bar's cast-code and detect-button state. The FILE page also takes it as its
 * activity-wide view model, so it is one.
 */
open class ActivityHolder(
    val codeEnabled: Boolean = false,
    val connected: Boolean = false,
    val detectLabel: String? = null,
    val detectVisible: Boolean = true
) : ViewModel()

/** A received file that replaces any queued entry with the same id (its path); payload is its name. */
data class DeviceRemovedState(val id: String, val payload: String?)

object StringHelpers {
    @JvmStatic
    fun matches(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)

    @JvmStatic
    fun trimmed(text: CharSequence): CharSequence = text.trim()
}

object TaskUtils {
    /** [CoroutineLauncher.launch], under the name the home screen calls. */
    val launchTask = CoroutineLauncher::launch

    /** The received-file dialog's entry for a file at [path] named [name]. */
    @JvmStatic
    fun entryOf(path: String, name: Any?): FileItem {
        val shown = name?.toString()?.takeIf { it.isNotBlank() } ?: File(path).name
        return FileItem(path, shown, FileOpener.typeOf(path))
    }
}

/** Runs a [HomeScreenUpdater] on one value. */
internal suspend fun HomeActivity.runUpdater(kind: Int, value: Any?) {
    (HomeScreenUpdater(this, null, kind) as suspend (Any?) -> Unit).invoke(value)
}

/**
 * Home collectors started with the screen: 0 loads the tabs and hands each loaded list to the
 * pager and the side menu, 1 runs the status bar's network and device-name collectors.
 */
class HomeFlowCollector(
    private val activity: HomeActivity,
    private val unused: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val controller = activity.homeController()
                controller.refresh()
                controller.navItemsState.collect { state ->
                    if (state.loadState is LoadedState) {
                        activity.pagerAdapter.setItems(state.items.orEmpty())
                    }
                    activity.runUpdater(0, state)
                }
            }
            else -> coroutineScope {
                launch { HomeCollectorLauncher(activity, 0).invoke(this) }
                launch { HomeCollectorLauncher(activity, 1).invoke(this) }
            }
        }
    }
}

/**
 * Home collectors of the status bar and the received files: 1 the cast-code switch and the
 * network, 2 the cloud session's cast code, 3 each file the cloud inbox receives.
 */
class HomeStateCollector(
    private val activity: HomeActivity,
    private val unused: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel
        when (kind) {
            1 -> combine(vm.featureStateFlow, CacheRepository.connectionState) { feature, connected ->
                ActivityHolder(feature.enabled, connected, null, true)
            }.collect { activity.runUpdater(1, it) }
            2 -> vm.scanState.collect { activity.runUpdater(2, it) }
            else -> CastSessionSync.bulkSender.collect { file ->
                activity.runUpdater(3, DeviceRemovedState(file.path, file.name))
            }
        }
    }
}

/** Loads the home tabs once (again on a forced refresh) and keeps whether SCAN is among them. */
class HomeController(private val scope: CoroutineScope) {
    @JvmField
    var scanAvailable = true

    val navItemsState = MutableStateFlow(HomeNavItemsState(LoadingState, false, 0, null))

    private var loadJob: Job? = null

    fun updateScanAvailable(available: Boolean) {
        scanAvailable = available
    }

    fun refresh(force: Boolean = false) {
        if (loadJob?.isActive == true) return
        if (!force && navItemsState.value.loadState is LoadedState) return
        loadJob = scope.launch {
            flow<Any?> { emit(HomeNavLoader().load()) }
                .catch { error ->
                    val sink = FlowSink(this)
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        NavItemsFallbackLambda(null).invoke(sink, error, continuation)
                    }
                }
                .collect { value ->
                    val result = value as NavResult
                    navItemsState.value = HomeNavItemsState(LoadedState, result.fromServer, result.index, result.items)
                }
        }
    }

    companion object {
        @JvmStatic
        fun refresh(controller: HomeController, force: Boolean, mask: Int) {
            controller.refresh(if (mask and 1 != 0) false else force)
        }
    }
}

/** Run once the side menu's first selection is shown: kind 2 shows the content and focuses it. */
class HomeAction(private val activity: HomeActivity, private val kind: Int, private val flag: Byte) : SelectionCallback {
    override fun invoke() {
        if (kind == 2) {
            activity.showContentImmediately()
            activity.returnFocusToContent()
        }
    }
}

/** A file the cloud inbox queued for the received-file dialog. */
typealias ReceivedFile = PendingFile
