package unnamed

import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.data.model.HomeTabItemAM
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The remote session shown on the scan-to-cast page: a request running, the session, a check running. */
data class ScanCastState(
    val isPending: Boolean = false,
    val session: CastSessionAM? = null,
    val isChecking: Boolean = false
) {
    /** A session request is running: the page shows its spinner until the session comes. */
    val connecting: Boolean get() = isPending

    /** A check is running: no session is shown meanwhile. */
    val busy: Boolean get() = isChecking

    /** The session brings no hint of its own, so the page shows the built-in one. */
    val showStaticHint: Boolean get() = session?.hint.isNullOrBlank()

    /** A new session was asked for and has not come yet. */
    val refreshPending: Boolean get() = isPending
}

/** The scan-to-cast switch: the stored value and whether it was ever set. */
data class FeatureState(
    val enabled: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val hasExplicitConfig: Boolean
)

/** Load state of a list page, with the page number it is about. */
open class HotListState(val page: Int)

/** Load status of a home list. */
sealed interface HotListStatus

object HotListIdle : HotListStatus

data class HotListLoading(val state: HotListState) : HotListState(state.page), HotListStatus

data class HotListError(val message: String?) : HotListStatus

/** The key a HOT/LIVE row's download progress is kept under. */
val AppDownloadAM.actionId: String get() = id

/** One home tab's list: its load status and items. */
data class ConnectState(val status: HotListStatus, val items: List<AppDownloadAM>) {
    val loading: Boolean get() = status is HotListLoading
}

/** The paged home list: status, items, page and whether more can be loaded. */
data class ListPageState(
    val status: HotListStatus,
    val items: List<HomeTabItemAM>,
    val page: Int,
    val canLoadMore: Boolean
)

/** Holds the paged home list state for the view model's scope. */
class ListUiRepository(
    initial: ListPageState,
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val workDispatcher: CoroutineDispatcher
) {
    val state = MutableStateFlow(initial)
    val uiState: StateFlow<ListPageState> = state
}

/** A token counter that starts at [index]. */
class IndexedToken(var index: Int) {
    fun next(): Int = ++index
}

/** A file received through the cloud inbox, waiting for the received-file dialog. */
data class PendingFile(val path: String, val name: String, val rawExt: String) : DeviceMetadata {
    override val id: String get() = path
}

/** Called with the bound time when a phone binds to the session. */
typealias HotCastLambda = (String) -> Unit

/** A received file as (path, name, extension). */
typealias SourceItem = Triple<String, String, String>

/** A received file for the home screen. */
data class HomeItem(val path: String, val name: String, val rawExt: String)
