package unnamed

import android.os.Handler
import android.os.Looper
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.CastSessionAM
import com.sydavex.cast.ui.home.fragment.HotFragment
import com.sydavex.cast.ui.home.fragment.ScanCastFragment

// The Hot page's views by position: root, list, spinner, empty box.
val HotFragment.BindingHotFragmentBinding.first get() = root
val HotFragment.BindingHotFragmentBinding.second get() = recycler
val HotFragment.BindingHotFragmentBinding.third get() = loading
val HotFragment.BindingHotFragmentBinding.fourth get() = emptyBinding

/** Shows an app download's progress on its Hot page row (the callback runs on the download thread). */
class DownloadCallback(val kind: Int, val fragment: HotFragment, val app: AppDownloadAM) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        Handler(Looper.getMainLooper()).post { fragment.setItemProgress(app.id, progress) }
    }
}

/** Shows an app download's progress on its tile (the callback runs on the download thread). */
class DownloadListener(val kind: Int, val fragment: HomeNavFragment) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        Handler(Looper.getMainLooper()).post { fragment.showProgress(progress) }
    }
}

/**
 * Kind 9: the session the scan-to-cast page shows while resumed (null while busy or under an
 * overlay); a shown session is kept fresh (synced, or replaced when it expires soon).
 */
class CastStateSuspendLambda(val fragment: ScanCastFragment, val receiver: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        if (value is CastSessionAM) fragment.viewModel.refreshSession()
        return Unit
    }
}
