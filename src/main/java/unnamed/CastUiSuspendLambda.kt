/*
 * Picks one of nine suspend bodies by kind, and each body casts the invocation argument and the
 * captured objects to the types it needs. Most bodies draw state into views: the hot-list loader
 * state into the grid, empty panel and spinner; the scan state into the QR panel; the settings
 * state into the menu grid. Others launch file loading, start an app download, tie a lifecycle
 * scope to its lifecycle, store pushed file records, or relabel the device-name tab. Each body
 * returns Unit except the two download bodies. A kind paired with the wrong arguments fails at a
 * cast with ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import com.bumptech.glide.Glide
import com.sydavex.cast.R
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.ui.home.fragment.FileFragment
import com.sydavex.cast.ui.home.fragment.HotFragment
import com.sydavex.cast.ui.home.fragment.ScanCastFragment
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import com.sydavex.cast.ui.setting.SettingActivity
import com.sydavex.cast.widget.LoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Several coroutine bodies in one class; kind selects the body, receiver/target are the captured values.
class CastUiSuspendLambda(
    private val kind: Int,
    private val receiver: Any?,
    private val target: Any?
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        // Any kind other than 0–7 falls to the last branch, which UpgradeCheckLambda reaches with
        // kind 8.
        when (kind) {
            0 -> {
                value as CoroutineScope; val fragment = target as FileFragment
                // Loading runs in a child coroutine, so this body returns without waiting for it.
                value.launch { fragment.loadFiles() }
            }

            1 -> {
                val state = value as RecommendUiState; val fragment = target as HotFragment
                val ui = state.loaderUiState
                val list = state.items
                val b = fragment.binding
                when (ui) {
                    is ErrorInfo -> {
                        (b.third as LoadingView).visibility = View.GONE
                        // The icon's animation is cleared as well as the view being hidden.
                        val loadingView = b.third as LoadingView
                        loadingView.icon.clearAnimation()
                        loadingView.visibility = View.GONE
                        // Since && binds tighter than ||, the empty panel shows when more can load
                        // with no error detail, or when the list is null or empty; with
                        // canLoadMore=false and three items, the grid stays visible and focusable.
                        val emptyVisible = (ui.canLoadMore && ui.errorDetail == null || list.isNullOrEmpty())
                        (b.second as HorizontalGridView).visibility = if (emptyVisible) View.GONE else View.VISIBLE
                        (b.second as HorizontalGridView).isFocusable = !emptyVisible
                        // The adapter gets data even while the grid is hidden, and a null list is
                        // passed as an empty one.
                        createGridAdapter(b.second as HorizontalGridView).adapter.setData(list ?: emptyList<Any?>(), fragment.scrollHelper)
                        ((b.fourth as PairHolder).first as LinearLayout).visibility = if (emptyVisible) View.VISIBLE else View.GONE
                        // Text is set only when the panel is visible; a payload that is not an
                        // ErrorMessage sets null text.
                        if (emptyVisible) ((b.fourth as PairHolder).second as TextView).text = (ui.payload as? ErrorMessage)?.text
                    }

                    is ErrorState -> {
                        (b.second as HorizontalGridView).visibility = View.GONE
                        (b.third as LoadingView).visibility = View.GONE
                        val loadingView = b.third as LoadingView
                        loadingView.icon.clearAnimation()
                        loadingView.visibility = View.GONE
                        ((b.fourth as PairHolder).first as LinearLayout).visibility = View.VISIBLE
                        ((b.fourth as PairHolder).second as TextView).text = fragment.getString(R.string.empty)
                    }

                    is HotListLoading -> {
                        (b.second as HorizontalGridView).visibility = View.GONE
                        ((b.fourth as PairHolder).first as LinearLayout).visibility = View.GONE
                        (b.third as LoadingView).visibility = View.VISIBLE
                        (b.third as LoadingView).startLoading()
                    }
                }
            }

            2 -> {
                val fragment = receiver as HotFragment; val app = target as AppDownloadAM
                // The downloader's result is returned instead of Unit, and the callback holds both
                // the fragment and the app.
                return fragment.adapter.value.getOrDownloadApk(app, DownloadCallback(2, fragment, app))
            }

            3 -> {
                value as CoroutineScope; val lifecycleScope = target as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // DESTROYED orders below INITIALIZED, so a live lifecycle gains the scope as an
                // observer, while an already destroyed one cancels the scope's job.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) lifecycle.addObserver(lifecycleScope)
                else value.coroutineContext[Job]?.cancel()
            }

            4 -> {
                val fragment = receiver as HomeNavFragment; val app = target as AppDownloadAM
                // The downloader comes from the fragment's downloaderKey, and its result is
                // returned as in kind 2.
                return (fragment.downloaderKey.value as AppDownloader).getOrDownloadApk(app, DownloadListener(2, fragment))
            }

            5 -> {
                val records = receiver as List<*>; val wallpaper = target as HistoryRepository
                // Records are added in list order; an element that is not a RemotePushFileRecord
                // throws partway, and the earlier records stay added.
                records.forEach { record ->
                    record as RemotePushFileRecord
                    wallpaper.addRecord(record.rcvTime, record.path)
                }
            }

            6 -> {
                val fragment = target as ScanCastFragment; val state = value as ScanCastState
                val session = state.session
                // A session counts as active only when it is non-null and its id is non-empty.
                val sessionActive = session?.takeUnless { it.sessionId.isEmpty() } != null
                val busy = state.busy
                val connecting = state.connecting
                // For example, busy=false, connecting=true and active=false give error=false, so
                // only the retry button shows: the tip, QR image and scan button all stay hidden.
                val error = busy || !(connecting || sessionActive)
                fragment.binding?.apply {
                    retryButton.isVisible = connecting && !sessionActive && !busy
                    tipText.isVisible = error && !connecting
                    titleText.isVisible = false
                    titleText.text = null
                    qrImage.isVisible = sessionActive && !error
                    scanButton.isVisible = error
                    // The QR branch needs an active session and no error; every other combination
                    // shows the failure hint, the error background and no code.
                    if (sessionActive && session != null && !error) {
                        qrContainer.setBackgroundResource(R.drawable.qr_corners_bg)
                        // When showStaticHint is set, the fixed string replaces the session's own
                        // hint.
                        hintText.text = if (state.showStaticHint) fragment.getString(R.string.scan_dialog_content) else session.hint
                        fragment.showFormattedCode(session.castCode)
                        // The image URL goes through AppUrls.resolve before Glide loads it into
                        // qrImage, with the request tied to the fragment.
                        Glide.with(fragment).load(AppUrls.resolve(session.resolvedQrImageUrl())).into(qrImage)
                    } else {
                        hintText.setText(R.string.text_scan_load_cast_failed)
                        qrContainer.setBackgroundResource(R.drawable.qr_corners_error_bg)
                        fragment.showFormattedCode(null)
                    }
                }
            }

            7 -> {
                val state = value as SettingsUiState; val activity = target as SettingActivity
                val menu = activity.menu
                val tabs = state.tabs
                val upgrade = state.upgrade
                val busy = state.busy
                // The menu's first element is the grid, and its fourth supplies the item differ
                // for the new tabs.
                createGridAdapter(menu.first as VerticalGridView).adapter.setData(tabs, menu.fourth as ItemDiffer)
                // The dialog needs all three: busy, checked (which UpgradeCheckLambda sets to true
                // only when it first lights the update indicator), and an upgrade whose hasUpdate
                // is true.
                if (busy && state.checked && upgrade?.hasUpdate() == true) {
                    ToastUtils.showUpgradeDialog(activity, upgrade)
                }
            }

            else -> {
                value as String; val viewModel = target as SettingsViewModel
                val stateRef = viewModel.uiState
                // indexOfFirst gives -1 when no DEVICE_NAME tab exists, and the lookup on the next
                // line then throws IndexOutOfBoundsException.
                val index = stateRef.value.tabs.indexOfFirst { it.action == SettingAction.DEVICE_NAME }
                val tab = stateRef.value.tabs[index]
                // A new state with a rebuilt tab list replaces the old value, and only the
                // matching tab gets the new label.
                stateRef.value = stateRef.value.copy(
                    tabs = stateRef.value.tabs.mapIndexed { i, item ->
                        if (i == index) tab.copy(label = value) else item
                    }
                )
            }
        }
        // Every kind without its own return yields Unit.
        return Unit
    }
}
