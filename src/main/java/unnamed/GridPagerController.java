/*
 * Keeps a Leanback vertical grid menu and a view pager in step. A selection jumps the pager
 * without animation, sets the grid's selected position, blocks focus inside the grid, and posts
 * runnables that scroll, focus or hide once layout settles; unblockFocus lets the items take focus
 * again. selectWithCallback stores a callback that completePendingSelection runs once isPageReady
 * finds the page fragment laid out, or that completeSelectionFallback runs without that check.
 * selectedIndex, pendingSelection, pendingCallback and the pre-draw listener are the state these
 * methods share, and API 19 and lower get extra alignment, padding and manual scroll steps.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.PagerAdapter;

import com.sydavex.cast.data.model.HomeNavItem;
import com.sydavex.cast.widget.LeanbackViewPager;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import androidx.fragment.app.Fragment;

/**
 * Keeps the selection and focus of the home navigation grid in step with the
 * {@code LeanbackViewPager} that shows the matching pages.
 */
public final class GridPagerController {

    public final VerticalGridView grid;
    public final LeanbackViewPager pager;
    /**
     * Supplies the nav items and the fragment manager that isPageReady uses to find a page's
     * fragment.
     */
    public final HomePagerAdapter pageModel;
    /** The same grid and pager under the names the other home classes use. */
    public final VerticalGridView verticalGrid;
    public final VerticalGridView gridView;
    public final LeanbackViewPager viewPager;

    /**
     * setItems compares against this with equals to skip an unchanged list; it starts as Kotlin's
     * shared empty list.
     */
    public List items = EmptyList.INSTANCE;
    /**
     * -1 means no selection; restoreSelection does nothing while it is negative, and isPageReady
     * treats a negative index as ready.
     */
    public int selectedIndex = -1;
    /**
     * Set once a selection has been requested through {@link #beginPageSelection} or
     * {@link #selectWithCallback}; {@link #restoreSelection()} only acts while it is set.
     */
    public boolean pendingSelection = false;
    /**
     * Non-null only between selectWithCallback and one of the two completion methods, which both
     * clear it before invoking it, so each stored callback runs at most once; a new request
     * replaces an unfinished one.
     */
    public SelectionCallback pendingCallback = null;
    /**
     * Reset to 0 whenever the pre-draw listener is attached or detached.
     */
    public int preDrawCount = 0;
    /**
     * Non-null while a listener is registered; attachPreDrawListener returns early until
     * detachPreDrawListener clears it.
     */
    public GridPreDrawListener preDrawListener = null;

    // Stable references so removeCallbacks can cancel what was posted earlier.
    public final GridRunnable hideRunnable;
    /**
     * Removed from the grid's queue by beginPageSelection and selectPageClamped, so a focus step
     * from an earlier selection cannot run after a newer one.
     */
    public final GridRunnable focusRunnable;
    /**
     * Posted as the late step of selectWithCallback, and removed when a new request starts or
     * completePendingSelection runs the callback.
     */
    public final DelayedRunnable delayedRunnable;

    public final GlobalListener globalListener;

    /** The same runnables and listener under the names HomeActivity's cleanup uses. */
    public final GlobalListener eventListener;
    public final GridRunnable selectRunnable;
    public final DelayedRunnable alignRunnable;
    /** Switches the pager to the item that took focus, switchDelay ms after focus settles. */
    public final GridRunnable pageSwitchRunnable;

    /**
     * Reset to 0 by every selectWithCallback and exposed through getPendingPosition and
     * setPendingPosition.
     */
    public int pendingRetryCount;

    public final long animationDelay = 220L;

    public GridPagerController(VerticalGridView grid, LeanbackViewPager pager, HomePagerAdapter pageModel) {
        this.grid = grid;
        this.pager = pager;
        this.pageModel = pageModel;

        // The runnables and listener are created once here so the alias fields below hold the same
        // objects; removeCallbacks under either name cancels the same posted work.
        globalListener = new GlobalListener(1, this);
        hideRunnable = new GridRunnable(this, 2);
        delayedRunnable = new DelayedRunnable(18, this);
        focusRunnable = new GridRunnable(this, 3);
        verticalGrid = grid;
        gridView = grid;
        viewPager = pager;
        eventListener = globalListener;
        selectRunnable = hideRunnable;
        alignRunnable = delayedRunnable;
        pageSwitchRunnable = new GridRunnable(this, 1);

        // The listener list is static and shared, so the contains check keeps this listener from
        // being registered twice.
        if (!UiEventBus.listeners.contains(globalListener)) {
            UiEventBus.listeners.add(globalListener);
        }

        // The grid itself never takes focus and blocks its items until unblockFocus runs; item
        // animations are off, and up to 16 detached item views are kept for reuse.
        grid.setItemAnimator(null);
        grid.setHasFixedSize(true);
        grid.setItemViewCacheSize(16);
        grid.setFocusable(false);
        grid.setFocusableInTouchMode(false);
        grid.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewUtils.applyApi26Settings(grid);
        }

        // Both branches centre the selected row: the window line and the item line both sit at
        // 50%, and WINDOW_ALIGN_BOTH_EDGE stops scrolling at the first and last rows. API 19 and
        // lower also adds the absolute size of a dimension resource to the top padding.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            configureAlignment();
            int inset = Math.abs(grid.getResources().getDimensionPixelSize(2131099855));
            grid.setPadding(grid.getPaddingLeft(), grid.getPaddingTop() + inset,
                    grid.getPaddingRight(), grid.getPaddingBottom());
        } else {
            grid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_BOTH_EDGE);
            grid.setWindowAlignmentOffset(0);
            grid.setWindowAlignmentOffsetPercent(50.0f);
            grid.setItemAlignmentOffset(0);
            grid.setItemAlignmentOffsetPercent(50.0f);
            grid.setFocusScrollStrategy(0);
        }

        // The binder gets a layout resource id, a bind action, and callback and click handlers
        // that hold this controller; AppScopes.bind attaches it to the grid, and the focus
        // highlight is set on the scope it returns.
        GridItemBinder binder = new GridItemBinder(2131492966);
        binder.bindAction = new ViewBindAction(8);
        binder.callback = new MultiActionCallback(1, this);
        GridItemBinder.attachClick(binder, new ClickActionHandler(2, this));
        ActionScope scope = AppScopes.bind(grid, binder);
        scope.setFocusHighlight(new FocusHighlightConfig(0, false));

        grid.setNestedScrollingEnabled(true);

        // Page changes in the pager and selection changes in the grid both report back to this
        // controller, so either side can drive the other.
        pager.addOnPageChangeListener(new PageChangeListener(this));

        grid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(1, this));
    }

    /**
     * Called on API 19 and lower, by the constructor and by beginPageSelection, instead of setting
     * the alignment inline.
     */
    public void configureAlignment() {
        grid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_BOTH_EDGE);
        grid.setWindowAlignmentOffset(0);
        grid.setWindowAlignmentOffsetPercent(50.0f);
        grid.setItemAlignmentOffset(0);
        grid.setItemAlignmentOffsetPercent(50.0f);
        grid.setFocusScrollStrategy(0);
    }

    /**
     * Registers one listener on both the grid's and the pager's ViewTreeObserver, so a pre-draw on
     * either reaches it, then invalidates both views to force a draw pass. While a listener is
     * attached, further calls do nothing, even with a different index.
     */
    public void attachPreDrawListener(int index) {
        if (preDrawListener != null) return;
        preDrawCount = 0;
        GridPreDrawListener listener = new GridPreDrawListener(this, index);
        preDrawListener = listener;

        ViewTreeObserver gridObs = grid.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on add, hence
        // the isAlive checks.
        if (gridObs.isAlive()) gridObs.addOnPreDrawListener(listener);
        ViewTreeObserver pagerObs = pager.getViewTreeObserver();
        if (pagerObs.isAlive()) pagerObs.addOnPreDrawListener(listener);

        grid.invalidate();
        pager.invalidate();
    }

    /** Focuses the current grid item, or selects it and posts a follow-up when no view can take focus yet. */
    public void focusCurrentItem() {
        int position = currentGridPosition();
        if (focusItem(position)) {
            updateItemSelectionState();
            return;
        }
        // No item view took focus, so the grid is told to select and scroll to the position, and a
        // DelayedAction for it is posted to run after the current frame.
        grid.setSelectedPosition(position);
        grid.post(new DelayedAction(this, position, 2));
    }

    /**
     * A negative position counts as ready. Otherwise the pager must have pages and show position,
     * the grid's focused item must match when ImageTintHelper.requiresFocusMatch says so, and the
     * page fragment must exist, be added and have a view of positive width and height. The
     * fragment is looked up by the tag "android:switcher:" + pager id + ":" + item id; for
     * example, pager id 5 and position 2 with a null key give "android:switcher:5:2".
     */
    public boolean isPageReady(int position) {
        if (position < 0) return true;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (count <= 0 || pager.getCurrentItem() != position) return false;
        if (ImageTintHelper.requiresFocusMatch(grid.getContext()) && findFocusedPosition() != position) return false;
        int viewPagerId = pager.getId();
        HomePagerAdapter model = pageModel;
        if (position < 0) {
            model.getClass();
            return false;
        }
        if (position < model.navItems.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append("android:switcher:");
            sb.append(viewPagerId);
            sb.append(':');
            List list = model.navItems;
            HomeNavItem item = (HomeNavItem) CollectionsKt.getOrNull(list, position);
            // Page fragments are tagged by the key's hash, or by position when there is no key.
            long id = position;
            if (item != null) {
                String key = item.getKey();
                // The int hash widens to long, so a negative hash appears with a minus sign in the
                // tag.
                if (key != null) id = key.hashCode();
            }
            sb.append(id);
            String tag = sb.toString();
            Fragment fragment = model.fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null && fragment.isAdded() && view.getWidth() > 0 && view.getHeight() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the adapter position of the grid item holding focus, or -1 when focus is outside the
     * grid or no position resolves. When the holder lookup yields no position, the loop walks up
     * from the focused view, asking the grid for each ancestor's child adapter position until one
     * resolves or the grid itself is reached.
     */
    public int findFocusedPosition() {
        RecyclerView g = grid;
        View focus = g.findFocus();
        if (focus == null) return -1;
        View containing = g.findContainingItemView(focus);
        RecyclerView.ViewHolder holder = null;
        if (containing != null) holder = g.getChildViewHolder(containing);
        if (holder != null) {
            int pos = holder.getAdapterPosition();
            if (pos >= 0) return pos;
        }
        while (focus != null && focus != g) {
            int p = g.getChildAdapterPosition(focus);
            if (p >= 0) return p;
            ViewParent parent = focus.getParent();
            if (parent instanceof View) {
                focus = (View) parent;
                continue;
            }
            focus = null;
        }
        return -1;
    }

    /**
     * True for the grid itself or any view whose parent chain reaches it; a detached view returns
     * false.
     */
    public boolean isInGrid(View view) {
        if (view == null) return false;
        if (view == grid) return true;
        RecyclerView g = grid;
        ViewParent vp = view.getParent();
        while (vp != null) {
            if (vp == g) return true;
            vp = vp.getParent();
        }
        return false;
    }

    /**
     * Marks the selection pending, cancels queued hide and focus steps from an earlier selection,
     * then drops focus and blocks the grid's items so none takes focus while the pager changes.
     */
    public void beginPageSelection(int position) {
        pendingSelection = true;
        selectedIndex = position;
        RecyclerView g = grid;
        g.removeCallbacks(hideRunnable);
        g.removeCallbacks(focusRunnable);
        View focus = g.findFocus();
        if (focus != null) focus.clearFocus();
        g.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) configureAlignment();

        int count;
        PagerAdapter adapter0 = pager.getAdapter();
        count = adapter0 != null ? adapter0.getCount() : 0;
        // Jumps the pager without smooth scrolling, and only when it has pages and shows another
        // item.
        if (count > 0 && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }
        // Stops a running fling so it cannot move the grid after the posted GridScrollRunnable has
        // scrolled it.
        g.stopScroll();
        GridScrollRunnable immediate = new GridScrollRunnable(this, position, count, 1);
        g.post(immediate);

        // On API 19 and lower the same runnable runs again 80 ms later; the hide step follows
        // after 800 ms there and after 240 ms elsewhere.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            g.postDelayed(immediate, 80L);
        }

        long hideDelay = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 800L : 240L;
        g.postDelayed(hideRunnable, hideDelay);
    }

    /**
     * Clamps into the pager's range and syncs pager and grid to it; with 5 pages, 7 becomes 4 and
     * -2 becomes 0. With no adapter or no pages nothing changes.
     */
    public void selectPageClamped(int requestedIndex) {
        int count;
        PagerAdapter adapter1 = pager.getAdapter();
        count = adapter1 != null ? adapter1.getCount() : 0;
        if (count <= 0) return;
        int mapped = RangesKt.coerceIn(requestedIndex, 0, count - 1);
        selectedIndex = mapped;
        grid.removeCallbacks(focusRunnable);
        if (pager.getCurrentItem() != mapped) {
            pager.setCurrentItem(mapped, false);
        }
        if (grid.getSelectedPosition() != mapped) {
            grid.setSelectedPosition(mapped);
        }
        // A fresh GridRunnable rather than a field, so removeCallbacks on the fields cannot cancel
        // it.
        grid.post(new GridRunnable(this, 4));
    }

    /**
     * Runs the pending callback once isPageReady passes for selectedIndex; otherwise it moves the
     * pager back to the index and retries focus, leaving the callback stored for a later call.
     */
    public void completePendingSelection() {
        SelectionCallback callback = pendingCallback;
        if (callback == null) return;
        int index = selectedIndex;

        if (isPageReady(index)) {
            findFocusedPosition();
            grid.getSelectedPosition();
            pager.getCurrentItem();
            detachPreDrawListener();
            // Cleared before invoking, so a nested call from the callback finds nothing pending,
            // and the queued late runnable is removed as well.
            pendingCallback = null;
            grid.removeCallbacks(delayedRunnable);
            callback.invoke();
            long hideDelay = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 400L : 160L;
            grid.postDelayed(hideRunnable, hideDelay);
        } else {
            if (index >= 0 && pager.getCurrentItem() != index) {
                pager.setCurrentItem(index, false);
            }
            if (index >= 0) focusItem(index);
        }
    }

    /**
     * Clamps into [0, count-1] and moves pager and grid there without touching focus or posting
     * anything; a count of zero or less is ignored. setItems and setSelection pass the item list's
     * size as count.
     */
    public void clampSelection(int requested, int count) {
        if (count <= 0) return;
        int mapped = RangesKt.coerceIn(requested, 0, count - 1);
        selectedIndex = mapped;
        if (pager.getCurrentItem() != mapped) {
            pager.setCurrentItem(mapped, false);
        }
        if (grid.getSelectedPosition() != mapped) {
            grid.setSelectedPosition(mapped);
        }
    }

    /**
     * Posts only on API 19 and lower, and only for a non-empty count and a non-negative index.
     */
    public void scheduleScrollFix(int index, int count) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (count > 0 && index >= 0) {
                ScrollFixRunnable posted = new ScrollFixRunnable(this, index, count);
                grid.post(posted);
            }
        }
    }

    /**
     * Removes the listener from both observers and resets the count, which lets
     * attachPreDrawListener register a new one.
     */
    public void detachPreDrawListener() {
        GridPreDrawListener listener = preDrawListener;
        if (listener == null) return;
        ViewTreeObserver obs1 = grid.getViewTreeObserver();
        if (obs1.isAlive()) obs1.removeOnPreDrawListener(listener);
        ViewTreeObserver obs2 = pager.getViewTreeObserver();
        if (obs2.isAlive()) obs2.removeOnPreDrawListener(listener);
        preDrawListener = null;
        preDrawCount = 0;
    }

    /**
     * Finds the item view by adapter position, falling back to the layout manager's view at that
     * position, and asks it for focus. Returns false when no view is laid out there or focus is
     * refused; a grid that still blocks its descendants refuses, so callers that need focus run
     * unblockFocus first.
     */
    public boolean focusItem(int index) {
        RecyclerView g = grid;
        RecyclerView.ViewHolder holder = g.findViewHolderForAdapterPosition(index);
        View view = null;
        if (holder != null) {
            view = holder.itemView;
        }
        if (view == null) {
            final RecyclerView.LayoutManager lm = g.getLayoutManager();
            if (lm != null) view = lm.findViewByPosition(index);
        }
        return view != null && view.requestFocus();
    }

    /**
     * Reapplies selectedIndex to grid and pager and focuses that item, only while a selection is
     * pending and the index is not negative.
     */
    public void restoreSelection() {
        if (!pendingSelection) return;
        int index = selectedIndex;
        if (index < 0) return;
        VerticalGridView g = grid;
        if (g.getSelectedPosition() != index) g.setSelectedPosition(index);
        PagerAdapter adapter2 = pager.getAdapter();
        int count = adapter2 != null ? adapter2.getCount() : 0;
        if (count > 0 && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, false);
        }
        focusItem(index);
        updateItemSelectionState();
    }

    /**
     * Marks only the selected child, at position 0 when nothing is selected: activated and
     * selected when FocusConfig.disableGlobalFocusAnimation is set, activated only when focus is
     * inside the grid, selected only when focus is inside the pager, and neither otherwise. Every
     * other attached child is cleared; focus is searched from the root view so focus outside the
     * grid is found.
     */
    public void updateItemSelectionState() {
        int pos = grid.getSelectedPosition();
        if (pos < 0) pos = 0;

        RecyclerView g = grid;
        View root = g.getRootView();
        View focus = root != null ? root.findFocus() : null;

        boolean gridFocused = false;
        if (focus != null) {
            boolean found = focus == g;
            for (ViewParent cur = focus.getParent(); !found && cur != null; cur = cur.getParent()) {
                if (cur == g) { found = true; break; }
            }
            gridFocused = found;
        }

        boolean pageFocused = false;
        if (focus != null) {
            boolean found = focus == pager;
            for (ViewParent cur = focus.getParent(); !found && cur != null; cur = cur.getParent()) {
                if (cur == pager) { found = true; break; }
            }
            pageFocused = found;
        }

        boolean pending = FocusConfig.disableGlobalFocusAnimation;
        int count = g.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = g.getChildAt(i);
            if (child == null) continue;
            int childPos = g.getChildAdapterPosition(child);
            if (childPos == pos) {
                if (pending) {
                    child.setActivated(true);
                    child.setSelected(true);
                } else if (gridFocused) {
                    child.setActivated(true);
                    child.setSelected(false);
                } else if (pageFocused) {
                    child.setActivated(false);
                    child.setSelected(true);
                } else {
                    child.setActivated(false);
                    child.setSelected(false);
                }
            } else {
                child.setActivated(false);
                child.setSelected(false);
            }
        }
    }

    /**
     * On API 19 and lower, scrolls so the row at index fits between the paddings: the first row
     * aligns its top, the last row aligns its bottom, and a middle row moves only when its top is
     * above the top padding or its bottom is past the limit. With paddings of 20 and height 500
     * the limit is 480, so a middle row at top 450 and bottom 530 scrolls by 50.
     */
    public void scrollItemIntoView(int index, int count) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (count > 0 && index >= 0) {
                RecyclerView g = grid;
                RecyclerView.ViewHolder holder = g.findViewHolderForAdapterPosition(index);
                View view = holder != null ? holder.itemView : null;
                if (view != null) {
                    int paddingTop = g.getPaddingTop();
                    int bottomLimit = g.getHeight() - g.getPaddingBottom();
                    int minBottom = paddingTop + view.getHeight();
                    // A row taller than the space would get a limit above its own bottom; the
                    // floor puts the limit at the top padding plus the row height.
                    if (bottomLimit < minBottom) bottomLimit = minBottom;
                    int delta = 0;
                    // With one item, index 0 fails this test and is handled as the last row.
                    if (index < count - 1) {
                        if (index <= 0) {
                            delta = view.getTop() - paddingTop;
                        } else if (view.getTop() >= paddingTop) {
                            if (view.getBottom() > bottomLimit) {
                                delta = view.getBottom() - bottomLimit;
                            }
                        } else {
                            delta = view.getTop() - paddingTop;
                        }
                    } else {
                        delta = view.getBottom() - bottomLimit;
                    }
                    if (delta != 0) g.scrollBy(0, delta);
                }
            }
        }
    }

    /**
     * An equal list, by null-safe equals, only reapplies startPosition when it is not negative and
     * posts a GridRunnable. A new list goes to SetItemsRunnable, which runs now, or is posted
     * while the grid is computing a layout so it runs after that pass.
     */
    public void setItems(List list, int startPosition) {
        if (Intrinsics.areEqual(items, list)) {
            if (startPosition >= 0) {
                clampSelection(startPosition, list.size());
            }
            grid.post(new GridRunnable(this, 0));
            return;
        }
        SetItemsRunnable applyRunnable = new SetItemsRunnable(this, list, startPosition, 0);
        RecyclerView g = grid;
        if (g.isComputingLayout()) {
            g.post(applyRunnable);
        } else {
            applyRunnable.run();
        }
    }

    /**
     * The grid's selected position, with -1 (no selection) mapped to 0.
     */
    public int currentGridPosition() {
        int pos = grid.getSelectedPosition();
        return pos < 0 ? 0 : pos;
    }

    /**
     * Clamps the position to at least 0 and, when the pager has pages, to at most count-1; count 3
     * and 7 give 2, while count 0 leaves 7.
     */
    public void selectWithCallback(int position, SelectionCallback callback) {
        pendingSelection = true;
        pendingRetryCount = 0;
        pendingCallback = callback;
        VerticalGridView g = grid;
        // Removing the earlier request's hide step and late runnable first means only this
        // request's timers stay queued.
        g.removeCallbacks(hideRunnable);
        g.removeCallbacks(delayedRunnable);

        int count;
        PagerAdapter adapter3 = pager.getAdapter();
        count = adapter3 != null ? adapter3.getCount() : 0;

        int clamped = Math.max(0, position);
        int target = count > 0 ? Math.min(clamped, count - 1) : clamped;
        selectedIndex = target;

        HomeNavItem item = (HomeNavItem) CollectionsKt.getOrNull(items, target);
        if (item != null) item.getTitle();
        HomeNavItem item2 = (HomeNavItem) CollectionsKt.getOrNull(items, target);
        if (item2 != null) item2.getKey();

        g.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (count > 0 && pager.getCurrentItem() != target) {
            pager.setCurrentItem(target, false);
        }
        g.setSelectedPosition(target);

        // The DelayedAction runs after this frame and again, wrapped, after 600 ms on API 19 and
        // lower or 240 ms elsewhere; delayedRunnable follows after 1800 or 600 ms.
        DelayedAction scroller = new DelayedAction(this, target, 1);
        g.post(scroller);

        long startDelay = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 600L : 240L;
        g.postDelayed(new DelayedWrapper(7, scroller), startDelay);
        long fallback = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 1800L : 600L;
        g.postDelayed(delayedRunnable, fallback);
    }

    /** Lets the grid's items take focus again (the constructor and page selections block them). */
    public void unblockFocus() {
        // Only a blocking grid is changed; any other focusability mode is left as it is.
        if (grid.getDescendantFocusability() == android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            grid.setDescendantFocusability(android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    /** Moves focus to the selected menu item (back from a page, or when no page takes it). */
    public void focusSelectedItem() {
        unblockFocus();
        focusCurrentItem();
    }

    /** Same as {@link #focusSelectedItem()}: LEFT from a page returns to the menu. */
    public void rebuild() {
        focusSelectedItem();
    }

    /** Selects the menu item at position and focuses it (DOWN from the status bar asks for 0). */
    public void focusPosition(int position) {
        unblockFocus();
        if (grid.getSelectedPosition() != position) {
            grid.setSelectedPosition(position);
        }
        if (!focusItem(position)) {
            grid.post(new DelayedAction(this, position, 2));
        }
        updateItemSelectionState();
    }

    public int selectedPosition() {
        return grid.getSelectedPosition();
    }

    /** Selects position in the menu and the pager without moving focus (list reloads keep their place). */
    public void setSelection(int position) {
        // The count is the menu item list's size, not the pager's page count.
        clampSelection(position, items.size());
    }

    /** Selects position like syncSideMenuToPage does: callback runs once the page is laid out. */
    public void selectItem(int position, SelectionCallback callback) {
        selectWithCallback(position, callback);
    }

    /** Drops a pending pre-draw wait, as detachPreDrawListener (HomeActivity's cleanup name). */
    public void clearHighlight() {
        detachPreDrawListener();
    }

    public boolean getSelecting() {
        return pendingSelection;
    }

    public void setSelecting(boolean selecting) {
        pendingSelection = selecting;
    }

    public int getPendingPosition() {
        return pendingRetryCount;
    }

    public void setPendingPosition(int position) {
        pendingRetryCount = position;
    }

    /**
     * The end of a page selection: the menu takes focus again, and the selected item gets it when
     * nothing else holds focus.
     */
    public void finishSelection() {
        // Clearing the flag first stops restoreSelection from acting. If anything in the window
        // already holds focus it stays there, and only the item states are refreshed.
        pendingSelection = false;
        unblockFocus();
        View root = grid.getRootView();
        if (root == null || root.findFocus() == null) {
            focusCurrentItem();
        } else {
            updateItemSelectionState();
        }
    }

    /** The page-ready wait ran out: the pending callback runs anyway. */
    public void completeSelectionFallback() {
        // Clears the callback before invoking it, as completePendingSelection does, then queues
        // the hide step after 400 or 160 ms.
        SelectionCallback callback = pendingCallback;
        if (callback == null) return;
        detachPreDrawListener();
        pendingCallback = null;
        callback.invoke();
        grid.postDelayed(hideRunnable, Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 400L : 160L);
    }
}
