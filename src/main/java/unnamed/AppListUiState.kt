package unnamed

import com.sydavex.cast.data.model.AppDownloadAM

/** The app list of one category and where its loading stands. */
data class AppListUiState(val status: ListStatus = ListStatus.LOADING, val apps: List<AppDownloadAM> = emptyList())

/** Loading state of a list; [READY] once items are shown. */
open class ListStatus {
    companion object {
        @JvmField val LOADING = ListStatus()
        @JvmField val READY = ListStatus()
    }
}

/** Loaded, with nothing to show: [empty] tells the user so. */
class ReadyStatus(@JvmField val cause: Throwable?, @JvmField val empty: EmptyMessage) : ListStatus()

/** Loading failed with [error]; [message] is shown. */
class ErrorStatus(@JvmField val error: Throwable, @JvmField val message: ErrorMessage) : ListStatus()

/** Text shown for an empty list. */
class EmptyMessage(@JvmField val text: String)
