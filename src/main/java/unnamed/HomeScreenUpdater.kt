/*
 * Applies one kind of home screen state to a HomeActivity, chosen by caseIndex: case 0 handles nav
 * items, 1 the detect button and cast code visibility, 2 the cast code text, and 3 a removed
 * device. Any other case launches the screen's collectors. create copies the activity and case
 * into a new instance holding the emitted value, and invoke runs that instance at once.
 * invokeSuspend then casts data to the type its case expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.view.View
import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.ui.home.HomeActivity
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class HomeScreenUpdater(
    @JvmField val activity: HomeActivity,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int
) : SuspendLambda(2, completion), BinaryFunction {
    /**
     * The emitted value; each case casts it to its own state type.
     */
    @JvmField var data: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val y = HomeScreenUpdater(
            activity,
            completion as Continuation<Any?>,
            if (caseIndex in 0..3) caseIndex else 4
        )
        y.data = value
        return y
    }

    override fun invoke(o: Any?, c: Any?): Any? {
        (create(o, c as Continuation<*>) as HomeScreenUpdater).invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val c: HomeActivity = activity
        when (caseIndex) {
            0 -> {
                val b = data as HomeNavItemsState
                Objects.toString(b)
                val loadState = b.loadState
                val d = b.flag
                val c1 = b.selectedIndex
                // Only a loaded state changes the screen; other load states return without doing
                // anything.
                if (loadState is LoadedState) {
                    val list = b.items.orEmpty() as List<HomeNavItem>
                    val controller = c.homeController()
                    // The flag gates both the scan availability update and the cast code
                    // visibility below.
                    if (d) {
                        val hasScan = list.any { item: HomeNavItem ->
                            StringHelpers.matches(item.kind, "SCAN") || StringHelpers.matches(item.key, "SCAN")
                        }
                        controller.scanAvailable = hasScan
                        controller.updateScanAvailable(hasScan)
                    }
                    val z1 = list.any { item: HomeNavItem ->
                        StringHelpers.matches(item.kind, "SCAN") || StringHelpers.matches(item.key, "SCAN")
                    }
                    if (d) {
                        c.binding.statusBar.setCastCodeVisible(z1)
                    }
                    // The current side menu position is saved before the items are replaced, or -1
                    // when the layout has no side menu.
                    val o1 = if (c.isSideMenuLayout) c.sideMenu.selectedPosition() else -1
                    c.currentNavIndex = c1
                    list.getOrNull(c1)?.key
                    list.getOrNull(c1)?.title
                    // Once navigation is ready in side menu layout, the items are reset with no
                    // selection, the saved position is restored if there was one, and navigation
                    // is refreshed. Otherwise this is the first pass: navReady is set and the
                    // stored index is selected.
                    if (c.navReady && c.isSideMenuLayout) {
                        c.sideMenu.setItems(list, -1)
                        if (o1 >= 0) {
                            c.sideMenu.setSelection(o1)
                        }
                        c.refreshNavigation()
                    } else {
                        c.navReady = true
                        c.sideMenu.setItems(list, c1)
                        if (!c.isSideMenuLayout) {
                            // The binding may not be set up yet at this point.
                            val binding = try {
                                c.binding
                            } catch (e: UninitializedPropertyAccessException) {
                                null
                            }
                            if (binding != null) {
                                // Running fades are cancelled first so they cannot overwrite the
                                // zero alpha; the panels become visible but transparent.
                                binding.sidePanel.animate().cancel()
                                c.binding.mainPanel.animate().cancel()
                                c.binding.sidePanel.setAlpha(0.0f)
                                c.binding.mainPanel.setAlpha(0.0f)
                                c.binding.sidePanel.setVisibility(View.VISIBLE)
                                c.binding.mainPanel.setVisibility(View.VISIBLE)
                            }
                        }
                        c.sideMenu.selectItem(c1, HomeAction(c, 2, 0.toByte()))
                    }
                    // The controller refresh runs for every loaded state, whichever branch ran.
                    HomeController.refresh(c.homeController(), false, 3)
                }
                return Unit
            }
            1 -> {
                val b = data as ActivityHolder
                // The cast code shows only when the code is enabled and the device is connected.
                c.binding.statusBar.setCastCodeVisible(b.codeEnabled && b.connected)
                val h = c.binding.statusBar
                val c1 = b.detectLabel
                val h1 = h.btnDetect
                // A label that is blank after trimming falls back to a string resource. For
                // example, "  " trims to "", which becomes null.
                val s = if (c1 != null) {
                    val v = StringHelpers.trimmed(c1).toString()
                    if (v.length == 0) null else v
                } else {
                    null
                }
                h1.setText(s ?: h.getContext().getString(2131755172))
                c.binding.statusBar.setDetectVisible(b.detectVisible)
                return Unit
            }
            2 -> {
                val b = data as ScanCastState
                val h = c.binding.statusBar
                val b1 = b.session
                val c1 = b1?.castCode
                val g = h.castingCode
                // Only the digits are kept. For example, "1234-5678" gives 8 digits, formatted as
                // "1234 5678"; "12-34" gives 4 digits, so the trimmed original is used. A missing
                // session or code uses another resource.
                val s = if (c1 != null) {
                    val digits = StringBuilder()
                    for (ch in c1) {
                        if (ch.isDigit()) digits.append(ch)
                    }
                    val codeDigits = digits.toString()
                    h.getContext().getString(
                        2131755146,
                        if (codeDigits.length == 8)
                            codeDigits.substring(0, 4) + " " + codeDigits.substring(4)
                        else StringHelpers.trimmed(c1).toString()
                    )
                } else {
                    h.getContext().getString(2131755147)
                }
                g.setText(s)
                return Unit
            }
            3 -> {
                val b = data as DeviceRemovedState
                val a3 = b.id
                // Entries are removed through the iterator so the list can change while it is
                // traversed; every entry with the removed id goes before the new entry is queued.
                val iterator = CastSessionSync.pendingFiles.iterator()
                while (iterator.hasNext()) {
                    if ((iterator.next() as DeviceMetadata).id.equals(a3)) {
                        iterator.remove()
                    }
                }
                val xw = c.receivedFileCoordinator
                xw.enqueue(TaskUtils.entryOf(b.id, b.payload))
                return Unit
            }
            else -> {
                val b = data as LaunchScope
                // Five collectors start in the given scope: two HomeFlowCollector variants and
                // three HomeStateCollector variants.
                TaskUtils.launchTask(b, null, null, HomeFlowCollector(c, null, 0), 3)
                TaskUtils.launchTask(b, null, null, HomeFlowCollector(c, null, 1), 3)
                TaskUtils.launchTask(b, null, null, HomeStateCollector(c, null, 1), 3)
                TaskUtils.launchTask(b, null, null, HomeStateCollector(c, null, 2), 3)
                TaskUtils.launchTask(b, null, null, HomeStateCollector(c, null, 3), 3)
                return Unit
            }
        }
    }
}
