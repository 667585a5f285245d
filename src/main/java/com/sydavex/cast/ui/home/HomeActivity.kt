/*
 * Runs the home screen of a cast app: a side menu grid that drives a pager. Both start hidden and
 * are revealed on the first pre-draw, or after a 2500 ms timeout. onCreate wires the views to
 * GridPagerController, FocusKeyHandler, RemotePushUi and RemoteWakeDialogController. onResume
 * refreshes the session through the view model, hands queued received files to the dialog
 * controller, and restores focus or resyncs the menu to menuIndex according to flags set in
 * onStop, onNewIntent and startActivity. Back and key handling check, in order, a hint controller,
 * then an overlay view, then the focus handler. onDestroy detaches the listeners and posted
 * callbacks the helpers hold.
 */
package com.sydavex.cast.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope

import com.sydavex.cast.R
import com.sydavex.cast.ui.filemanager.FileManagerActivity
import com.sydavex.cast.ui.setting.NetworkCheckActivity
import com.sydavex.cast.ui.setting.SettingActivity

import java.io.PrintWriter
import java.io.StringWriter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.ActivityLauncher
import unnamed.BaseActivity
import unnamed.CastRemoteViewModel
import unnamed.CastSessionSync
import unnamed.ConfigHolder
import unnamed.FocusKeyHandler
import unnamed.GridPagerController
import unnamed.PlayActivityBinding
import unnamed.HomeBinding
import unnamed.HomeController
import unnamed.HomePagerAdapter
import unnamed.ImageStats
import unnamed.ReceivedFile
import unnamed.ActivityTracker
import unnamed.RemotePushUi
import unnamed.RemoteWakeDialogController
import unnamed.ResumeHelper
import unnamed.ScreenShareProvider
import unnamed.SessionDaoImpl
import unnamed.StartupChecker
import unnamed.StartupHelper
import unnamed.TaskUtils
import unnamed.ToastUtils
import unnamed.UiEventBus
import unnamed.fixFocusabilityOnOreo
import unnamed.fixScrollingOnTV

class HomeActivity : BaseActivity() {
    companion object {
        /**
         * Starting value of menuIndex, so a fresh screen targets page 0.
         */
        const val defaultPage = 0
    }

    lateinit var binding: HomeBinding
    /**
     * onPostResume runs what the helper queued; the block resyncs the menu and does nothing once
     * the activity is finishing or destroyed.
     */
    val resumeHelper = ResumeHelper(this) {
        if (isFinishing || isDestroyed) return@ResumeHelper
        syncSideMenuToPage()
    }
    lateinit var pagerAdapter: HomePagerAdapter
    lateinit var sideMenu: GridPagerController
    /**
     * pausedMenuIndex and pausedPageIndex are captured in onPause; returnFocusToContent uses the
     * larger of the two.
     */
    var pausedMenuIndex = 0
    var pausedPageIndex = 0
    var initialized = false
    /**
     * Target page for back and for syncSideMenuToPage; it is read and written through
     * currentNavIndex.
     */
    var menuIndex = defaultPage
    lateinit var focusNavigator: FocusKeyHandler
    /**
     * Set in onStop, onNewIntent and on back-exit; cleared by markLaunchingActivity and by
     * remote-wake or cast-end entries; onResume branches on it.
     */
    var shouldRestore = false
    /**
     * Set on every startActivity call; onStop then skips its restore preparation, and the next
     * onResume consumes it.
     */
    var launchingActivity = false
    /**
     * Set true only in showSideMenu; the sync, focus and reveal helpers do nothing until then.
     */
    var sideMenuVisible = false
    /**
     * Makes cancelPreDrawListener run its body only once.
     */
    var released = false
    val vm by viewModels<CastRemoteViewModel>()
    /**
     * Fallback reveal when no pre-draw arrives in time.
     */
    val timeoutRunnable = Runnable {
        showSideMenu()
    }
    var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    var lastBackPressTime: Long = 0
    @JvmField var overlayView: LinearLayout? = null
    lateinit var receivedFileCoordinator: RemoteWakeDialogController
    /**
     * Collected in onCreate to disable the pager while it is true; removeOverlay sets it to
     * whether a hint controller is still present.
     */
    @JvmField val overlayVisibleState = MutableStateFlow(false)
    val overlayVisibleFlow = overlayVisibleState.asStateFlow()
    /**
     * While non-null, back goes to pendingAction, other keys skip the focus handler, and touches
     * show its primary label.
     */
    @JvmField var hintController: PlayActivityBinding? = null
    var returningFromOverlay = false
    /**
     * Invoked by back while a hint controller exists and on every onStop.
     */
    @JvmField var pendingAction: (() -> Any?)? = null
    var remoteStatusMonitor: RemotePushUi? = null
    var castSurface: Surface? = null
    val hideHintRunnable = Runnable {
        hintController?.primary?.visibility = View.GONE
    }
    val createdAt = SystemClock.uptimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup shows a dialog with the stack trace instead of ending the
        // activity; later callbacks check isInitialized because setup can stop partway.
        runCatching {
            super.onCreate(savedInstanceState)
            // If the base class already finished the activity, nothing is inflated.
            if (isFinishing) return
            binding = HomeBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Needs binding, so it must come after setContentView.
            installPreDrawListener()
            // Grid and pager stay invisible and transparent until showSideMenu makes them visible
            // with alpha 1.
            binding.menuGrid.visibility = View.INVISIBLE
            binding.pager.visibility = View.INVISIBLE
            binding.menuGrid.alpha = 0f
            binding.pager.alpha = 0f
            binding.menuGrid.isFocusable = false
            binding.menuGrid.isFocusableInTouchMode = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.menuGrid.fixFocusabilityOnOreo()
                binding.pager.fixScrollingOnTV()
            }

            pagerAdapter = HomePagerAdapter(this)
            binding.pager.adapter = pagerAdapter
            receivedFileCoordinator = RemoteWakeDialogController(this)

            // Ties grid selection to pager pages through the shared adapter.
            sideMenu = GridPagerController(
                binding.menuGrid,
                binding.pager,
                pagerAdapter,
            )

            // onKeyDown and dispatchKeyEvent pass keys to this handler after the hint and overlay
            // checks.
            focusNavigator = FocusKeyHandler(
                binding.statusBar,
                sideMenu,
                binding.pager,
                this,
            )

            // Kept in a nullable field; it is added to ConfigHolder.listeners after the
            // runCatching block only if construction got this far.
            remoteStatusMonitor = RemotePushUi(
                this,
                binding.pushPanel,
                receivedFileCoordinator,
            )
            binding.statusBar.startUpdates()
            // 监听全局焦点变化
            window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
                describeFocusedView(newFocus)
            }
            ScreenShareProvider.current()
            val castButton = binding.castButton
            castButton.contentDescription = castButton.context.getString(R.string.video_screen_share_start)
            castButton.setImageDrawable(
                ImageStats.getDrawable(
                    castButton.context,
                    R.drawable.img_screen_share_start,
                ),
            )
            castButton.setOnClickListener {
                castButton.isSelected = !castButton.isSelected
            }
            // Toggles the selected state, then opens the screen-share screen through the
            // overridden startActivity, which marks a launch.
            binding.castButton.setOnClickListener {
                castButton.isSelected = !castButton.isSelected
                startActivity(Intent(this@HomeActivity, ScreenShareActivity::class.java))
            }
            binding.settingsButton.setOnClickListener {
                markLaunchingActivity()
                startActivity(Intent(this@HomeActivity, SettingActivity::class.java))
            }
            binding.diagnosticsButton.setOnClickListener {
                markLaunchingActivity()
                startActivity(Intent(this@HomeActivity, NetworkCheckActivity::class.java))
            }
            binding.filesButton.setOnClickListener {
                startActivity(Intent(this@HomeActivity, FileManagerActivity::class.java))
            }
            // The pager accepts input only while no overlay is shown; the collector ends with
            // lifecycleScope.
            lifecycleScope.launch {
                overlayVisibleFlow.collect { visible ->
                    binding.pager.isEnabled = !visible
                }
            }
            lifecycleScope.launchWhenStarted {
                vm.refreshState()
            }

            vm.start()

            // Runs last, after every view and helper is wired.
            StartupChecker(this, StartupHelper(this)).run()
        }.getOrElse { throwable ->
            val writer = StringWriter()
            throwable.printStackTrace(PrintWriter(writer))
            AlertDialog.Builder(this)
                .setTitle("启动失败")
                .setMessage(writer.toString())
                .create()
                .show()
        }
        // Outside runCatching, so it still runs after a setup failure; the null check covers a
        // monitor that was never created.
        remoteStatusMonitor?.let { monitor ->
            ConfigHolder.listeners.add(monitor)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Cancels the notification with this id on every resume, then runs the work ResumeHelper
        // queued.
        NotificationManagerCompat.from(this).cancel(4102)
        resumeHelper.runPending()
    }

    override fun onResume() {
        super.onResume()
        ActivityLauncher.onHomeResumed()

        val sessionModel = vm
        val uiState = sessionModel.uiState
        // Only when online and logged in: a missing session, or one whose expiresAt is close,
        // triggers refreshSession(false).
        if (uiState.value.online && uiState.value.loggedIn) {
            val validToken = sessionModel.sessionState.value.session
            if (validToken != null) {
                // 检查token是否即将过期
                if (CastSessionSync.isExpiringSoon(validToken.expiresAt)) {
                    sessionModel.refreshSession(false)
                }
            } else {
                sessionModel.refreshSession(false)
            }
        }

        val stateModel = vm
        stateModel.refreshState()
        // A pending index other than null or -1 clears cast-active unless the first stored session
        // is active; no stored session also clears it.
        val pendingIndex = stateModel.pendingIndex
        if (pendingIndex != null && pendingIndex != -1) {
            val firstSession = (stateModel.repository.sessionDao as SessionDaoImpl).database.sessions().firstOrNull()
            if (firstSession?.active != true) {
                stateModel.setCastActive(false)
            }
        }

        // A refresh flagged as pending forces refreshSession(true).
        if (stateModel.uiState.value.online &&
            stateModel.uiState.value.loggedIn &&
            stateModel.sessionState.value.refreshPending
        ) {
            stateModel.refreshSession(true)
        }

        // 处理接收到的文件任务
        if (::receivedFileCoordinator.isInitialized) {
            // The queue is drained into a list first, poll returning null when empty, and each
            // file is then enqueued as a TaskUtils entry.
            val pendingFiles = ArrayList<ReceivedFile>()
            while (true) {
                val file = CastSessionSync.pendingFiles.poll() ?: break
                pendingFiles.add(file)
            }
            for (file in pendingFiles) {
                receivedFileCoordinator.enqueue(TaskUtils.entryOf(file.path, file.name))
            }
        }

        // Both flags are copied and cleared before any early return, so each affects only this one
        // resume.
        val fromRemoteWake = returningFromOverlay
        val fromLaunchingActivity = launchingActivity
        returningFromOverlay = false
        launchingActivity = false
        // Extras are removed after use so a later resume does not repeat the entry. Cast-end also
        // posts a focus return after layout; remote-wake only shows the content.
        val isRemoteWakeEntry = intent?.getBooleanExtra("extra_from_remote_wake", false) == true
        val isCastEndEntry = intent?.getBooleanExtra("extra_from_cast_end", false) == true
        if (isRemoteWakeEntry || isCastEndEntry) {
            shouldRestore = false
            intent?.removeExtra("extra_from_remote_wake")
            intent?.removeExtra("extra_from_cast_end")
            showContentImmediately()
            if (isCastEndEntry) {
                binding.root.post {
                    returnFocusToContent()
                }
                return
            }

            return
        }
        when {
            // Priority is overlay return, then a launched child activity, then shouldRestore, else
            // a plain resync.
            fromRemoteWake -> {
                shouldRestore = false
                binding.root.post {
                    // After an overlay, focus is restored only if the menu is revealed and
                    // navigation is active.
                    if (sideMenuVisible && isNavigationActive()) {
                        returnFocusToContent()
                    }
                }
            }
            fromLaunchingActivity -> {
                shouldRestore = false
                binding.root.post {
                    returnFocusToContent()
                }
            }
            shouldRestore -> {
                shouldRestore = false
                syncSideMenuToPage()
            }
            else -> {
                syncSideMenuToPage()
            }
        }
    }

    override fun onPause() {
        // Positions are recorded before the views pause, for returnFocusToContent.
        if (::sideMenu.isInitialized) {
            pausedMenuIndex = sideMenu.currentGridPosition()
        }
        if (::binding.isInitialized) {
            pausedPageIndex = binding.pager.currentItem
        }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, before the early return below.
        pendingAction?.invoke()
        // Stops caused by its own launch, an overlay return or a configuration change keep the
        // current view state.
        if (launchingActivity || returningFromOverlay || isChangingConfigurations) return
        shouldRestore = true
        // Content is hidden so the next resume's resync can show it again, either directly or by a
        // 140 ms fade.
        if (sideMenuVisible && ::binding.isInitialized) {
            binding.menuGrid.animate().cancel()
            binding.pager.animate().cancel()
            binding.menuGrid.alpha = 0f
            binding.pager.alpha = 0f
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent lets onResume read the new extras. A remote-wake intent only clears
        // shouldRestore here, and onResume handles the rest.
        setIntent(intent)
        if (intent?.getBooleanExtra("extra_from_remote_wake", false) == true) {
            shouldRestore = false
            return
        }
        if (intent?.getBooleanExtra("extra_from_cast_end", false) == true) {
            shouldRestore = false
            // Cast-end extras stay on the intent, so onResume also consumes them.
            showContentImmediately()
            binding.root.post {
                returnFocusToContent()
            }
            return
        }
        if (!launchingActivity && !returningFromOverlay) {
            shouldRestore = true
        }
    }

    override fun onBackPressed() {
        // Back order: hint action, then overlay removal, then realigning menu and pager, then the
        // double-press exit.
        if (hintController != null) {
            pendingAction?.invoke()
            return
        }
        if (overlayView != null) {
            removeOverlay()
            return
        }
        // Example: menuIndex 2 with 5 pages gives target 2; if the grid shows 4, selection of 2
        // starts and back ends there. With no pages the target is 0, and a negative menuIndex
        // becomes 0.
        val targetIndex = menuIndex.coerceAtLeast(0)
        if (::sideMenu.isInitialized) {
            val menu = sideMenu
            val pager = menu.viewPager
            val count = pager.adapter?.count ?: 0
            val safeTarget = if (count > 0) targetIndex.coerceIn(0, count - 1) else 0
            if (menu.currentGridPosition() != safeTarget || pager.currentItem != safeTarget) {
                menu.beginPageSelection(safeTarget)
                return
            }
        }
        // 双击返回退出
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            // 第一次按返回
            ToastUtils.show(this, getString(R.string.back_to_desktop_once_more))
            // A second press within 3000 ms exits. Example: presses at t and t+2000 exit; presses
            // at t and t+3500 show the toast again.
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        // 第二次按返回 - 退出应用（移动到后台）
        lastBackPressTime = System.currentTimeMillis()
        // Forces a resync on the next resume; moveTaskToBack returning false falls back to the
        // default back handling.
        shouldRestore = true
        if (::sideMenu.isInitialized) {
            sideMenu.selectPageClamped(targetIndex)
        }
        if (!moveTaskToBack(true)) {
            super.onBackPressed()
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (hintController != null) {
            return super.onKeyDown(keyCode, event)
        }
        // With no window focus, the status bar's focused descendant is used.
        val focused = currentFocus ?: if (::binding.isInitialized) binding.statusBar.findFocus() else null
        if (::focusNavigator.isInitialized && focusNavigator.onKeyEvent(focused, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (hintController != null) {
            // While a hint is shown, back is consumed on both down and up, and only the up event
            // runs pendingAction.
            if (event.keyCode != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event)
            }
            if (event.action == KeyEvent.ACTION_UP) {
                val action = pendingAction
                if (action != null) {
                    action.invoke()
                    return true
                }
            }
            return true
        }
        if (overlayView != null) {
            val code = event.keyCode
            // With an overlay, D-pad, center, enter and back are swallowed; back on key up removes
            // the overlay through onBackPressed. Other keys fall through.
            val isDirectional = (code in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) ||
                (code == KeyEvent.KEYCODE_DPAD_CENTER) ||
                (code == KeyEvent.KEYCODE_ENTER)
            if (isDirectional || code == KeyEvent.KEYCODE_BACK) {
                if (code == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP
                ) {
                    onBackPressed()
                }
                return true
            }
        }
        val focused = currentFocus ?: if (::binding.isInitialized) binding.statusBar.findFocus() else null
        if (::focusNavigator.isInitialized && focusNavigator.onKeyEvent(focused, event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            hintController?.let { controller ->
                val hintLabel = controller.primary
                hintLabel.visibility = View.VISIBLE
                // Removing the pending hide first means each tap restarts the 3500 ms countdown.
                hintLabel.removeCallbacks(hideHintRunnable)
                hintLabel.postDelayed(hideHintRunnable, 3500)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Teardown order: the pre-draw listener, then the menu's bus listener and posted
        // runnables, then the monitor, then the dialog controller, before super.
        if (::binding.isInitialized) cancelPreDrawListener()
        if (::sideMenu.isInitialized) {
            val menu = sideMenu
            UiEventBus.listeners.remove(menu.eventListener)
            val grid = menu.gridView
            grid.removeCallbacks(menu.selectRunnable)
            grid.removeCallbacks(menu.focusRunnable)
            grid.removeCallbacks(menu.alignRunnable)
            menu.selecting = false
            menu.pendingPosition = 0
            menu.clearHighlight()
            menu.pendingCallback = null
        }
        remoteStatusMonitor?.let { monitor ->
            monitor.binding.progressContainer.removeCallbacks(monitor.hideRunnable)
            ConfigHolder.listeners.remove(monitor)
        }
        if (::receivedFileCoordinator.isInitialized) {
            val coordinator = receivedFileCoordinator
            ActivityTracker.resumeListeners.remove(coordinator.dismissListener)
            // A null token clears every queued callback and message on that handler.
            coordinator.handler.removeCallbacksAndMessages(null)
            // Clearing the dismiss listener first keeps its callback from running during teardown.
            coordinator.dialog?.setOnDismissListener(null)
            coordinator.dialog?.dismiss()
            coordinator.dialog = null
            coordinator.pendingItems.clear()
        }
        super.onDestroy()
    }

    override fun startActivity(intent: Intent) {
        // Every start, including button clicks, counts as a launch for onStop and onResume.
        markLaunchingActivity()
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        markLaunchingActivity()
        super.startActivity(intent, options)
    }

    fun removeOverlay() {
        val rootView = overlayView ?: return
        val parent = rootView.parent as? ViewGroup
        parent?.removeView(rootView)
        overlayView = null
        // The overlay state stays true while a hint controller is still present.
        overlayVisibleState.value = hintController != null
    }

    /**
     * Called by the pre-draw listener on each frame and by the timeout; only the first call
     * reveals. cancelPreDrawListener then stops further calls, and the focus return is posted
     * until contentContainer lays out.
     */
    fun showSideMenu() {
        // 只在侧边栏不可见时才显示
        if (!sideMenuVisible && ::binding.isInitialized) {
            val menuPosition = sideMenu.currentGridPosition()
            val pagerPosition = binding.pager.currentItem

            describeFocusedView(currentFocus)

            sideMenuVisible = true
            binding.menuGrid.visibility = View.VISIBLE
            binding.pager.visibility = View.VISIBLE
            // 取消任何进行中的动画
            binding.menuGrid.animate().cancel()
            binding.pager.animate().cancel()
            // 立即显示侧边栏和内容页面
            binding.menuGrid.alpha = 1f
            binding.pager.alpha = 1f
            // 取消预绘制监听
            cancelPreDrawListener()
            // 确保焦点返回到当前选中的内容项
            binding.contentContainer.post {
                returnFocusToContent()
            }
        }
    }

    /**
     * Acts only after the reveal: it cancels any fade from syncSideMenuToPage and forces full
     * opacity.
     */
    fun showContentImmediately() {
        if (sideMenuVisible && ::binding.isInitialized) {
            binding.menuGrid.animate().cancel()
            binding.pager.animate().cancel()
            binding.menuGrid.visibility = View.VISIBLE
            binding.pager.visibility = View.VISIBLE
            binding.menuGrid.alpha = 1f
            binding.pager.alpha = 1f
            return
        }
    }

    /**
     * Uses the larger paused index. Example: menu 3, page 1, 3 pages gives 3, clamped to 2. The
     * menu item is focused only when content lacks focus.
     */
    fun returnFocusToContent() {
        if (!sideMenuVisible || !::sideMenu.isInitialized) return
        showContentImmediately()
        val pagerAdapter = binding.pager.adapter
        val pageCount = pagerAdapter?.count ?: 0
        if (pageCount <= 0) return
        val targetIndex =
            if (pausedPageIndex < pausedMenuIndex) pausedMenuIndex else pausedPageIndex
        val safeIndex = targetIndex.coerceIn(0, pageCount - 1)
        sideMenu.selectPageClamped(safeIndex)
        if (!focusNavigator.hasContentFocus()) {
            sideMenu.focusSelectedItem()
        }
        binding.contentContainer.release()
    }

    /**
     * Resolves the focused view's resource entry name, falling back to the numeric id as text when
     * the lookup throws; null and views without an id are ignored.
     */
    fun describeFocusedView(view: View?) {
        if (view == null) return

        // 尝试获取View的ID名称
        if (view.id != View.NO_ID) {
            val name = runCatching {
                resources.getResourceEntryName(view.id)
            }.getOrDefault(view.id.toString())
        }
    }

    fun installPreDrawListener() {
        // On these versions no listener is installed and released is set, so cancelPreDrawListener
        // does nothing. The content is revealed by a posted call instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            released = true
            binding.root.post(timeoutRunnable)
            return
        }
        // A second call does not add a second listener.
        if (preDrawListener != null) return
        // Returning true lets the frame draw; the 2500 ms timeout reveals the content if no frame
        // arrives.
        val listener = ViewTreeObserver.OnPreDrawListener {
            showSideMenu()
            true
        }
        preDrawListener = listener
        binding.root.viewTreeObserver.addOnPreDrawListener(listener)
        binding.root.postDelayed(timeoutRunnable, 2500)
    }

    fun cancelPreDrawListener() {
        // The released guard makes repeated calls from showSideMenu and onDestroy harmless.
        if (released) return
        released = true
        binding.root.removeCallbacks(timeoutRunnable)
        val listener = preDrawListener
        val observer = binding.root.viewTreeObserver
        // The observer must be alive, since ViewTreeObserver throws when used after it dies.
        if (listener != null && observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        }
        preDrawListener = null
        // Redraws now that the reveal is done.
        binding.root.invalidate()
    }

    fun syncSideMenuToPage() {
        if (!sideMenuVisible || !::sideMenu.isInitialized) return
        val pagerAdapter = binding.pager.adapter
        val pageCount = pagerAdapter?.count ?: 0
        if (pageCount <= 0) return
        // Example: menuIndex 7 with 4 pages gives target 3.
        val targetIndex = menuIndex.coerceIn(0, pageCount - 1)
        if (sideMenu.currentGridPosition() == targetIndex &&
            binding.pager.currentItem == targetIndex
        ) {
            // Already aligned: show fully. With no focus, focus is returned and contentContainer
            // is released 280 ms later if navigation is active.
            binding.menuGrid.alpha = 1f
            binding.pager.alpha = 1f
            if (sideMenuVisible && ::binding.isInitialized) {
                val currentFocus = currentFocus
                if (currentFocus == null) {
                    returnFocusToContent()
                    binding.root.postDelayed({
                        if (isNavigationActive()) {
                            binding.contentContainer.release()
                        }
                    }, 280)
                } else {
                    binding.contentContainer.release()
                }
            }
            return
        }
        // Misaligned: hide both, jump the pager without animation, then select the grid; the
        // callback fades in over 140 ms only if the pager is still on the target.
        val currentPosition = sideMenu.currentGridPosition()
        binding.menuGrid.animate().cancel()
        binding.pager.animate().cancel()
        binding.menuGrid.alpha = 0f
        binding.pager.alpha = 0f
        if (binding.pager.currentItem != targetIndex) {
            binding.pager.setCurrentItem(targetIndex, false)
        }
        sideMenu.selectWithCallback(targetIndex) {
            if (binding.pager.currentItem == targetIndex) {
                binding.menuGrid.animate()
                    .alpha(1f)
                    .setDuration(140)
                    .start()

                binding.pager.animate()
                    .alpha(1f)
                    .setDuration(140)
                    .start()
                returnFocusToContent()
            }
        }
    }

    /**
     * False until the focus handler is created in onCreate.
     */
    fun isNavigationActive(): Boolean {
        if (::focusNavigator.isInitialized) {
            return focusNavigator.isNavigationActive()
        }
        return false
    }

    /**
     * Clears shouldRestore so the return from the child activity restores focus instead of
     * resyncing.
     */
    fun markLaunchingActivity() {
        launchingActivity = true
        shouldRestore = false
    }

    /** The view model under the name the home collectors use. */
    val viewModel: CastRemoteViewModel get() = vm

    /** This layout keeps the menu at the side of the pages. */
    val isSideMenuLayout = true

    /** Set once the first tab list reached the side menu. */
    var navReady = false

    /** The tab selected first by the last tab list: the page back returns to (menuIndex). */
    var currentNavIndex: Int
        get() = menuIndex
        set(value) {
            menuIndex = value
        }

    /**
     * Created once on first use and bound to lifecycleScope.
     */
    private var homeControllerInstance: HomeController? = null

    /** Loads the home tabs for this screen. */
    fun homeController(): HomeController =
        homeControllerInstance ?: HomeController(lifecycleScope).also { homeControllerInstance = it }

    /** After a new tab list: the pager follows the menu's selection again. */
    fun refreshNavigation() {
        if (!::sideMenu.isInitialized) return
        // Re-applies the grid's current position to the pager, clamped to the page range; this
        // does nothing before the menu exists.
        sideMenu.selectPageClamped(sideMenu.currentGridPosition())
    }

    /** Moves focus to the side menu's selected item; false before the menu exists. */
    fun requestNavFocus(): Boolean {
        if (!::sideMenu.isInitialized) return false
        sideMenu.focusSelectedItem()
        return true
    }

}
