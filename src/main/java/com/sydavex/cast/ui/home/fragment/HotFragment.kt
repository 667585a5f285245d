/*
 * Shows one tab's recommended rows ("HOT" or "LIVE") in a horizontal Leanback grid and keeps D-pad
 * focus and download progress badges in step with it. onCreate picks the tab key, onCreateView
 * builds the view holder object, and onViewCreated sets up the grid, key handling and coroutines.
 * Those coroutines mirror the shared view model's tab state and per-item progress into the views.
 * progressMap holds progress across rebinds. selectedPosition is the focus anchor written by item
 * focus, focusToIndex, selectAndFocus and onPause, and read again in onResume and key handling.
 * onPause and onResume together decide whether focus must be restored after the activity comes
 * back.
 */
package com.sydavex.cast.ui.home.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.sydavex.cast.R
import com.sydavex.cast.data.model.HomeNavItem
import com.sydavex.cast.data.model.HomeTab
import com.sydavex.cast.ui.home.HomeActivity
import com.sydavex.cast.widget.LoadingView
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import unnamed.AppDownloader
import unnamed.CastRemoteViewModel
import unnamed.ItemDiffer
import unnamed.actionId
import unnamed.EmptyStateBinding
import unnamed.FocusConfig
import unnamed.RowAdapter
import unnamed.RowPresenter
import unnamed.attachIndexed
import unnamed.getDefaultFocused

/**
 * 热播 Fragment：
 * - 标签(Tab)为 "HOT"/"LIVE"，来自 [HomeNavItem] 或 [HomeTab]
 * - 数据来自 Activity 范围共享的 [CastRemoteViewModel]
 * - 通过 LeanBack 的 HorizontalGridView 横向展示推荐项
 */
class HotFragment : Fragment() {

    /**
     * Holds the views found in onCreateView; once built, the binding field is never cleared, so
     * methods test only whether it is initialized.
     */
    data class BindingHotFragmentBinding(
        val root: ConstraintLayout,
        val recycler: HorizontalGridView,
        val loading: LoadingView,
        val emptyBinding: EmptyStateBinding,
    )

    /** Downloads the apps of the rows (AppDownloadCoroutine, ClickActionHandler). */
    val adapter: Lazy<AppDownloader> = lazy { AppDownloader(requireContext().applicationContext) }

    /**
     * Returns the same Lazy as adapter, so both names share one downloader instance, created on
     * first access.
     */
    val downloadModel: Lazy<AppDownloader> get() = adapter

    /** Matches old and new rows when the list is replaced. */
    val scrollHelper = ItemDiffer()

    /** ViewBinding；在 onCreateView 中创建 */
    lateinit var binding: BindingHotFragmentBinding

    /** 当前上一次选中的位置，用于切换 Fragment 后恢复 */
    var selectedPosition: Int = 0

    /** actionId -> progress(0..100). 用于显示卡片右下角进度条 */
    private val progressMap = mutableMapOf<String, Int>()

    /** 当前 Tab 的 key，用于向 ViewModel 找到对应状态（HOT / LIVE） */
    private var tabKey: String = "HOT"

    /** 是否需要在 onResume 中执行焦点恢复 */
    private var needsFocusRestore = false

    /** 当前视图注册到 FocusConfig 的监听器，在 onDestroyView 中移除 */
    private var registeredFocusConfigListener: (() -> Unit)? = null

    /**
     * 共享 ViewModel（Activity 范围）：
     * - 用于读取当前 Tab 的推荐数据并在需要时触发加载
     */
    private val tabViewModel: CastRemoteViewModel by activityViewModels()

    /** 工具：在某个视图内定位进度条与文本并按 map 更新 */
    fun updateProgressBar(root: View, actionId: String) {
        // findViewById may return null for a view lacking these ids; the safe calls below then
        // skip that view.
        val pb = root.findViewById<ProgressBar>(R.id.pb_progress)
        val tv = root.findViewById<TextView>(R.id.tv_progress)
        // No entry in progressMap means no download progress, so both widgets are hidden rather
        // than showing a stale value.
        val p = progressMap[actionId]
        val visible = p != null
        pb?.visibility = if (visible) View.VISIBLE else View.GONE
        tv?.visibility = if (visible) View.VISIBLE else View.GONE
        if (p != null) {
            pb?.progress = p
            // For example, a stored 42 sets the bar to 42 and the label to "42%".
            tv?.text = "${p}%"
        }
    }

    /** 外部可调用：设置/清除某个条目的进度（0..100）。传 null 表示隐藏进度 */
    fun setItemProgress(actionId: String, progress: Int?) {
        // Passing null removes the entry, which updateProgressBar then treats as hidden.
        if (progress == null) progressMap.remove(actionId) else progressMap[actionId] = progress
        // 就地更新当前可见项
        if (::binding.isInitialized) {
            val list = binding.recycler
            // Only attached children are updated; rows bound later read the map in
            // onBindViewHolder, so no progress is lost for off-screen items.
            for (i in 0 until list.childCount) {
                val holder = list.getChildAt(i)
                // The tag is the actionId set in onBindViewHolder, so a row matches only if it
                // currently shows that item.
                if (holder != null && holder.tag == actionId) {
                    updateProgressBar(holder, actionId)
                }
            }
        }
    }

    /**
     * 解析当前 Tab（HOT / LIVE）：
     * - 优先使用 [HomeNavItem.kind] 与其内置 Tab
     * - 内置 Tab 不存在时回退到旧的 [HomeTab] 枚举参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = arguments?.getSerializable("extra_tab") as? HomeNavItem
        val tab = item?.asBuiltinTab() ?: arguments?.getSerializable("extra_home_tab_enum") as? HomeTab
        // "LIVE" wins if the nav item's kind equals "LIVE" in any case, or if the resolved tab is
        // HomeTab.LIVE; with no nav item the null kind never matches, so only the enum decides.
        // For example, kind "live" gives "LIVE", and kind "HOT" with tab LIVE also gives "LIVE".
        tabKey = if (!item?.kind.equals("LIVE", ignoreCase = true) && tab != HomeTab.LIVE) "HOT" else "LIVE"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_hot, container, false)
        // missingId is moved forward before each lookup, so the exception names the first required
        // view that was not found.
        var missingId = R.id.hot_items_recycler
        val recycler = ViewBindings.findChildViewById<HorizontalGridView>(rootView, R.id.hot_items_recycler)
        if (recycler != null) {
            missingId = R.id.loading_view
            val loading = ViewBindings.findChildViewById<LoadingView>(rootView, R.id.loading_view)
            if (loading != null) {
                missingId = R.id.empty_view
                val emptyView = ViewBindings.findChildViewById<View>(rootView, R.id.empty_view)
                if (emptyView != null) {
                    var emptyMissingId = R.id.iv_empty
                    if (ViewBindings.findChildViewById<AppCompatImageView>(emptyView, R.id.iv_empty) != null) {
                        emptyMissingId = R.id.tv_empty
                        val emptyText = ViewBindings.findChildViewById<TextView>(emptyView, R.id.tv_empty)
                        if (emptyText != null) {
                            val root = rootView as ConstraintLayout
                            binding =
                                BindingHotFragmentBinding(
                                    root = root,
                                    recycler = recycler,
                                    loading = loading,
                                    emptyBinding = EmptyStateBinding(6, emptyView as LinearLayout, emptyText),
                                )
                            return root
                        }
                    }
                    // Reached when the empty-state container exists but its image or text child is
                    // missing; the name is resolved against that container.
                    throw NullPointerException(
                        "Missing required view with ID: " + emptyView.resources.getResourceName(emptyMissingId)
                    )
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
    }

    /**
     * 视图初始化：禁用底框焦点、配置 HorizontalGridView、处理按键事件，
     * 并在当前 Tab 无数据时触发加载。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 为底框打标签，便于在聚焦监听器中排除此View，避免闪烁
        binding.root.tag = "static_focus_border"

        // 初始化横向列表
        val horizontalRecycler = binding.recycler
        // Both-edge alignment at 50% keeps the focused item centred, except near the ends where
        // the row stops at its edges.
        horizontalRecycler.windowAlignment = HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE
        horizontalRecycler.windowAlignmentOffset = 0
        horizontalRecycler.windowAlignmentOffsetPercent = 50f
        horizontalRecycler.itemAlignmentOffset = 0
        // FOCUS_SCROLL_ITEM scrolls just enough to reveal the focused item; FOCUS_SCROLL_ALIGNED
        // scrolls to keep it at the alignment point.
        horizontalRecycler.focusScrollStrategy =
            if (FocusConfig.disableGlobalFocusAnimation || !horizontalRecycler.context.getDefaultFocused()) {
                HorizontalGridView.FOCUS_SCROLL_ITEM
            } else {
                HorizontalGridView.FOCUS_SCROLL_ALIGNED
            }
        horizontalRecycler.isNestedScrollingEnabled = true

        // 全局焦点配置变化时重新应用滚动策略
        val focusConfigListener: () -> Unit = {
            if (::binding.isInitialized) {
                val grid = binding.recycler
                grid.focusScrollStrategy =
                    if (FocusConfig.disableGlobalFocusAnimation || !grid.context.getDefaultFocused()) {
                        HorizontalGridView.FOCUS_SCROLL_ITEM
                    } else {
                        HorizontalGridView.FOCUS_SCROLL_ALIGNED
                    }
            }
        }
        val listeners = FocusConfig.listeners
        if (!listeners.contains(focusConfigListener)) {
            listeners.add(focusConfigListener)
        }
        // The listener is kept so that onDestroyView can remove this exact lambda; each new view
        // registers a new one.
        registeredFocusConfigListener = focusConfigListener

        // Row-based Presenter
        val presenter = RowPresenter(R.layout.row_vod_item_tv)
        // The tag set here links the row to setItemProgress. The focus listener stores the adapter
        // position, which can be RecyclerView.NO_POSITION (-1) for a detached view.
        presenter.onBindViewHolder = { itemView, item ->
            itemView.tag = item.actionId
            updateProgressBar(itemView, item.actionId)
            // 跟踪当前选中位置
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) selectedPosition = horizontalRecycler.getChildAdapterPosition(itemView)
            }
        }
        // Rows with equal actionId are treated as the same item when a new list is submitted.
        presenter.sameItem = { old, new -> old.actionId == new.actionId }
        presenter.setOnItemClick { item -> tabViewModel.onCastItem(item) }
        horizontalRecycler.attachIndexed(presenter)

        // 在容器上兜底按键事件，避免子视图阻断事件
        val root = binding.root
        // The root is not focusable; its listener only acts on DPAD_DOWN presses while items exist
        // and focusToIndex succeeds, so other keys pass through unhandled.
        root.isFocusable = false
        root.isFocusableInTouchMode = false
        root.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                isContentReady() && focusToIndex(selectedPosition)
        }

        // 在空状态容器上也处理按键，使空列表时RV失焦也能响应
        val emptyView = binding.emptyBinding.root as LinearLayout
        emptyView.isFocusable = false
        emptyView.isFocusableInTouchMode = false
        emptyView.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                isContentReady() && focusToIndex(selectedPosition)
        }

        // 当前 Tab 没有数据时主动拉取
        val state = tabViewModel.tabState(tabKey)
        // Loads only if the current state has no items, so returning to a filled tab does not
        // refetch.
        val cur = state.value
        if (cur.items.isEmpty()) {
            tabViewModel.loadTab(tabKey, false)
        }

        // Runs in the view's lifecycle scope, so it is cancelled in onDestroyView. For example,
        // loading with no items shows the spinner, hides the empty view and hides the grid.
        viewLifecycleOwner.lifecycleScope.launch {
            tabViewModel.tabState(tabKey).collect { s ->
                binding.loading.visibility = if (s.loading) View.VISIBLE else View.GONE
                val isEmpty = s.items.isEmpty()
                binding.emptyBinding.root.visibility = if (isEmpty && !s.loading) View.VISIBLE else View.GONE
                binding.recycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
                (binding.recycler.adapter as? RowAdapter)?.submitList(s.items)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is an (actionId, progress) pair; null emissions are ignored.
            tabViewModel.itemProgress.collect { p -> if (p != null) setItemProgress(p.first, p.second) }
        }
    }

    /**
     * 查询当前 Recycler 是否处于“已可交互”状态：
     * - 可见
     * - 有 Adapter 且数据量 > 0
     */
    fun isContentReady(): Boolean {
        // isShown also needs every ancestor visible, so this is false while onPause has made the
        // root INVISIBLE.
        return ::binding.isInitialized && binding.recycler.isShown &&
            (binding.recycler.adapter?.itemCount ?: 0) > 0
    }

    /**
     * 外部调用：尝试回到某个位置并请求焦点（位置会被限制在有效范围内）。
     * - 有数据返回 true；列表为空返回 false。
     */
    fun focusToIndex(position: Int): Boolean {
        // Uses binding without an init check; callers must have a created view.
        val rv = binding.recycler
        val count = rv.adapter?.itemCount ?: 0
        if (count <= 0) return false
        // For example, position 9 with 5 items gives 4, and -1 gives 0.
        val clamped = position.coerceIn(0, count - 1)
        // 先滚并设置焦点锚点
        rv.selectedPosition = clamped
        this.selectedPosition = clamped
        val target = rv.findViewHolderForAdapterPosition(clamped)?.itemView
            ?: rv.layoutManager?.findViewByPosition(clamped)
        // Tries an existing row view first; the layout manager lookup covers views not found
        // through a view holder.
        if (target != null && target.requestFocus()) return true
        // 若尚未创建，滚动后延后请求焦点
        rv.scrollToPosition(clamped)
        // The row may not exist until after the scroll's layout pass, so focus is asked for on the
        // next message loop turn. true is returned even though that later request may fail.
        rv.post { rv.layoutManager?.findViewByPosition(clamped)?.requestFocus() }
        return true
    }

    /**
     * 在指定列表上选中某个位置并请求焦点。
     * - 位置越界返回 false。
     */
    fun selectAndFocus(grid: HorizontalGridView, position: Int): Boolean {
        // Unlike focusToIndex there is no clamping; an out-of-range position changes nothing and
        // returns false.
        if (position >= 0 && position < (grid.adapter?.itemCount ?: 0)) {
            grid.selectedPosition = position
            this.selectedPosition = position
            val itemView = grid.findViewHolderForAdapterPosition(position)?.itemView
                ?: grid.layoutManager?.findViewByPosition(position)
            if (itemView != null && itemView.requestFocus()) return true
            // The posted retry looks only through view holders, after the grid has had a chance to
            // lay out the selection.
            grid.post { grid.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Removes the listener before the view goes, so FocusConfig keeps no callback for a
        // destroyed view.
        registeredFocusConfigListener?.let { FocusConfig.listeners.remove(it) }
        registeredFocusConfigListener = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) {
            // 恢复当前视图可见性并在需要时恢复焦点
            binding.root.visibility = View.VISIBLE
            // Set only when onPause ran while the activity itself was leaving the resumed state.
            if (needsFocusRestore) {
                needsFocusRestore = false
                val recycler = binding.recycler
                val adapter = recycler.adapter
                val count = adapter?.itemCount ?: 0
                if (count > 0) {
                    // 恢复到上次记录位置或当前选中位置
                    val rvSel = recycler.selectedPosition
                    // For example, count 10 with rvSel 3 gives 3; rvSel 0 with saved 5 gives 5;
                    // rvSel 12 with saved 12 gives 0.
                    val target = when {
                        // 优先使用当前RecyclerView的选中位置，如果有效且大于0
                        rvSel > 0 && rvSel < count -> rvSel
                        // 其次使用保存的位置
                        selectedPosition in 0 until count -> selectedPosition
                        // 最后回退到0，包括rvSel为0的情况
                        else -> 0
                    }
                    recycler.selectedPosition = target
                    selectedPosition = target
                    // Posted so focus is requested after the root, just made visible, has been
                    // laid out.
                    binding.root.post { focusToIndex(target) }
                }
            }
            // 列表仍为空时强制重新加载
            if ((binding.recycler.adapter?.itemCount ?: 0) == 0) {
                // An empty list at resume triggers a load even when one was already issued in
                // onViewCreated.
                tabViewModel.loadTab(tabKey, false)
            }
        }
    }

    override fun onPause() {
        // 保存当前焦点位置
        if (::binding.isInitialized) {
            val rv = binding.recycler
            val curSel = rv.selectedPosition
            // 只有当选中位置大于0才更新，避免初始状态覆盖
            if (curSel > 0) {
                selectedPosition = curSel
            } else if (curSel == 0 && selectedPosition <= 0) {
                // 保持位置为0
                selectedPosition = 0
            }
        }
        // Activity 仍处于前台时隐藏以避免切换时“残影”；恢复会在 onResume 显示
        val resumed = activity?.lifecycle?.currentState?.isAtLeast(
            Lifecycle.State.RESUMED
        ) == true
        // If the activity is still resumed, only this fragment is being paused and its root is
        // hidden until onResume. Otherwise the activity is leaving, so focus restore is scheduled.
        if (resumed) {
            if (::binding.isInitialized) {
                binding.root.visibility = View.INVISIBLE
            }
        } else {
            // 标记恢复焦点意图
            needsFocusRestore = true
            (activity as? HomeActivity)?.markLaunchingActivity()
        }
        super.onPause()
    }
}
