/*
 * Handles list-item clicks for several screens, and also searches text for the first of several
 * delimiters. Each instance is fixed to one `kind` at construction, and `kind` picks the branch in
 * `invoke`. In the click branches, `payload` is cast to the host screen object, `p1` to the
 * clicked `ItemViewHolder` and `p2` to the clicked `View`, and the branch returns Unit. In the
 * last branch, `payload` is a list of delimiters, `p1` the text and `p2` the start index, and the
 * result is a pair of match index and delimiter length, or null. Arguments of the wrong type for
 * the kind throw ClassCastException.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import com.sydavex.cast.data.model.AppDownloadAM
import com.sydavex.cast.data.model.SetNameItem
import com.sydavex.cast.data.model.SettingAction
import com.sydavex.cast.data.model.SettingTab
import com.sydavex.cast.data.model.VideoCodeItem
import com.sydavex.cast.ui.castplus.CastPlusPwdActivity
import com.sydavex.cast.ui.filemanager.FileManagerActivity
import com.sydavex.cast.ui.home.HomeActivity
import com.sydavex.cast.ui.home.fragment.HotFragment
import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord
import kotlinx.coroutines.launch

class ClickActionHandler(@JvmField val kind: Int, @JvmField val payload: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val ui = payload as CastPlusPwdActivity
                val e = p1 as ItemViewHolder<*>
                p2 as View
                // The holder's item is the digit that was pressed, stored as a Number.
                val digit = ((e.item) as Number).toInt()
                val digits = ui.pinDigits
                // The digit goes into the first empty slot. For example, slots "1","2","","" put
                // it at index 2.
                val idx = digits.indexOfFirst { it.digit.isEmpty() }
                if (idx != -1) {
                    val cur = digits[idx]
                    cur.digit = digit.toString()
                    // The slot that was just filled and the one before it lose the focus flag, and
                    // the next slot gains it. Each changed slot is refreshed on its own through
                    // notifyItemChanged. getOrNull skips the neighbour at either end, so index 0
                    // has no previous slot and the last index has no following one.
                    cur.focused = false
                    ViewUtils.requireAdapter(ui.binding.pinGrid as HorizontalGridView).notifyItemChanged(idx)
                    val prevIdx = idx - 1
                    val prev = digits.getOrNull(prevIdx)
                    if (prev != null) {
                        prev.focused = false
                        ViewUtils.requireAdapter(ui.binding.pinGrid as HorizontalGridView).notifyItemChanged(prevIdx)
                    }
                    val followingIdx = idx + 1
                    val following = digits.getOrNull(followingIdx)
                    if (following != null) {
                        following.focused = true
                        ViewUtils.requireAdapter(ui.binding.pinGrid as HorizontalGridView).notifyItemChanged(followingIdx)
                    }
                    // This is searched again after filling. -1 means every slot is full, so the
                    // pending view is cleared.
                    val nextIdx = digits.indexOfFirst { it.digit.isEmpty() }
                    ui.currentIndex = nextIdx
                    if (nextIdx == -1) ui.pendingView = null
                } else {
                    // All digits are filled in.
                    (ui.binding.firstPin as TextView).requestFocus()
                }
            }
            1 -> {
                val ui = payload as FileManagerActivity
                val e = p1 as ItemViewHolder<*>
                p2 as View
                val clicked = (e.item) as RemotePushFileRecord
                // In selection mode a click toggles the path in or out of the selection and opens
                // nothing.
                if (ui.selectionMode) {
                    val path = clicked.path
                    if (path in ui.selectedPaths) ui.selectedPaths.remove(path)
                    else ui.selectedPaths.add(path)
                    ui.updateSelectionUi()
                    ui.refreshVisibleItems()
                } else {
                    // The path, the category and the grid focus hold are saved before opening, so
                    // focus can return to this item. If openFile returns false, all three are
                    // reset so no stale focus state remains.
                    ui.savedFocusPath = clicked.path
                    ui.savedCategory = ui.category
                    ui.gridFocus.holdFocus = true
                    val opened = FileOpener.openFile(ui, clicked.path, clicked.name)
                    if (!opened) {
                        ui.savedFocusPath = null
                        ui.savedCategory = null
                        ui.gridFocus.holdFocus = false
                    }
                }
            }
            2 -> {
                val controller = payload as GridPagerController
                val e = p1 as ItemViewHolder<*>
                p2 as View
                val end = e.position()
                // A negative position, for example -1, is ignored entirely.
                if (end >= 0) {
                    controller.selectedIndex = end
                    val pager = controller.viewPager
                    val grid = controller.verticalGrid
                    // A queued focus callback is removed first so it cannot move focus after this
                    // selection.
                    grid.removeCallbacks(controller.focusRunnable)
                    // The page and grid are changed only when they differ, which avoids a repeated
                    // page animation or reselection.
                    if (pager.currentItem != end) pager.setCurrentItem(end, true)
                    if (grid.selectedPosition != end) grid.selectedPosition = end
                    controller.focusSelectedItem()
                }
            }
            3 -> {
                val fragment = payload as HotFragment
                val e = p1 as ItemViewHolder<*>
                p2 as View
                // If the position cannot be read it counts as -1, and the selected position is
                // left as it was. The rest of the click is still handled.
                val pos = runCatching { e.position() }.getOrDefault(-1)
                if (pos >= 0) fragment.selectedPosition = pos
                val app = (e.item) as AppDownloadAM
                val pkg = app.packageName?.trim().orEmpty()
                val url = app.downloadUrl.trim()

                // A non-empty package with a version code of 0 or more is launched directly. A
                // toast is shown if the launch fails.
                if (pkg.isNotEmpty() && AppGlobals.getVersionCode(fragment.requireContext(), pkg) >= 0) {
                    val act = fragment.activity as? HomeActivity
                    act?.markLaunchingActivity()
                    if (!AppGlobals.launchApp(fragment.requireContext(), pkg)) {
                        ToastUtils.show(fragment.requireContext(), "无法打开应用")
                    }
                } else if (pkg.isNotEmpty() || url.isNotEmpty()) {
                    if (url.isEmpty()) {
                        ToastUtils.show(fragment.requireContext(), fragment.getString(2131755162))
                    } else {
                        val downloader = fragment.downloadModel.value
                        // add returns false when this id is already present, so a second click on
                        // the same item shows a message instead of starting another download.
                        if (!downloader.activeKeys.add(app.id)) {
                            ToastUtils.show(fragment.requireContext(), fragment.getString(2131755067))
                        } else {
                            // Progress is reset to 0 before the download starts. The download runs
                            // in the view lifecycle scope, so it is cancelled when the fragment's
                            // view is destroyed.
                            fragment.setItemProgress(app.id, 0)
                            fragment.viewLifecycleOwner.lifecycleScope.launch(block = AppDownloadCoroutine(fragment, app, null))
                        }
                    }
                }
            }
            4 -> {
                val vm = payload as SetDeviceNameDialog
                val e = p1 as ItemViewHolder<*>
                p2 as View
                val setItem = (e.item) as SetNameItem
                val nameRes = setItem.nameRes
                // Four specific items take the last branch: each stores its own string under its
                // own id. One other item stores a fixed string under a fixed key. Any remaining
                // item opens the custom-name dialog.
                if (nameRes != 2131755121 && nameRes != 2131755118 && nameRes != 2131755122 && nameRes != 2131755124) {
                    if (nameRes == 2131755123) {
                        val name = vm.getString(2131755121)
                        AppPreferences.setDeviceName(2131296644, name)
                        vm.setBusy(false)
                    } else if (vm.parentFragmentManager.findFragmentByTag("CustomDeviceNameDialog") !is DeviceNameFragment) {
                        val customDialog = DeviceNameFragment()
                        customDialog.activityCallback = CommandDispatcher(17, vm)
                        customDialog.show(vm.parentFragmentManager, "CustomDeviceNameDialog")
                    }
                } else {
                    val name = vm.getString(nameRes)
                    AppPreferences.setDeviceName(setItem.id, name)
                    vm.normalizeMessage(p2)
                    vm.setBusy(false)
                }
            }
            5 -> {
                val host = payload as VideoCodeDialog
                val e = p1 as ItemViewHolder<*>
                p2 as View
                val vc = (e.item) as VideoCodeItem
                // The codec choice is saved first. The loop then marks only the clicked child as
                // activated. A null child throws.
                CodecSettings.setCodecMode(vc.id)
                val container: ViewGroup = host.binding.grid as VerticalGridView
                var childIndex = 0
                while (childIndex < container.childCount) {
                    val child = container.getChildAt(childIndex++) ?: throw IndexOutOfBoundsException()
                    child.isActivated = p2 == child
                }
                val vm = host.viewModel
                if (vm != null) {
                    val sf = vm.settingsStateFlow
                    // The video-code tab gets a copy whose code is the description of the current
                    // mode. The description is null if there is no map or no entry. A new list and
                    // state copy are assigned so the StateFlow sees a changed value and emits it.
                    val idx = sf.value.tabs.indexOfFirst { it.action == SettingAction.VIDEO_CODE }
                    if (idx >= 0) {
                        val tabs = sf.value.tabs[idx]
                        val newTabs = ArrayList(sf.value.tabs)
                        val description = CodecSettings.getModeDescriptions()?.get(CodecSettings.getCurrentMode())
                        newTabs[idx] = tabs.copy(code = description)
                        sf.value = sf.value.copy(tabs = newTabs)
                    }
                }
                host.setBusy(false)
            }
            6 -> {
                val h = payload as GridPresenter
                val e = p1 as ItemViewHolder<*>
                p2 as View
                val tab = (e.item) as SettingTab
                // Clicks on a loading tab do nothing. Otherwise a short press animation starts
                // (scale 0.96 over 80 ms), and the callback is called at once rather than after
                // the animation.
                if (!tab.isLoading) {
                    p2.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80L)
                        .withEndAction(ViewAction(p2, 2)).start()
                    (h.callback as TabClickAction).invoke(tab)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val delimiters = payload as List<String>
                val input = p1 as CharSequence
                val startIndex = p2 as Int
                // First delimiter found at or after startIndex, with its position.
                val found: Pair<Int, String>? = run search@{
                    // A single delimiter is found with a plain indexOf from startIndex.
                    if (delimiters.size == 1) {
                        val delimiter = delimiters.single()
                        val index = input.indexOf(delimiter, startIndex)
                        return@search if (index >= 0) index to delimiter else null
                    }
                    // A negative start is clamped to 0. The range runs up to input.length
                    // inclusive, so an empty delimiter can match at the very end.
                    val indices = (if (startIndex < 0) 0 else startIndex)..input.length
                    if (input is String) {
                        for (index in indices) {
                            // At each index the delimiters are tried in list order, and the first
                            // match wins. For example, with "a","ab" on "xab" from 0, the result
                            // is index 1 with "a". Both loops compare case-sensitively.
                            val match = delimiters.firstOrNull { it.regionMatches(0, input, index, it.length) }
                            if (match != null) return@search index to match
                        }
                    } else {
                        for (index in indices) {
                            val match = delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, false) }
                            if (match != null) return@search index to match
                        }
                    }
                    null
                }
                // The result is the match index and the delimiter's length, for example (1, 1) in
                // the case above.
                return found?.let { it.first to it.second.length }
            }
        }
        // Every click branch ends here and returns Unit.
        return Unit
    }
}
