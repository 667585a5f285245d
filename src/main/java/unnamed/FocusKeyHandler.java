/*
 * Routes D-pad key presses on a home screen among a status bar at the top, a grid controller, and
 * a pager of fragment pages. In another role, it guards a one-time release of a pooled resource.
 * The Object fields are cast per method, so the constructor used decides which methods can run. In
 * the home role, onKeyEvent either moves focus itself and consumes the key, or returns false to
 * let default focus search run. It relies on getCurrentFragment to find the visible page,
 * focusCurrentFragment to place focus inside it, and refreshStatusBar to move focus up.
 * keyDownPending is set when focus leaves a HotFragment or HomeNavFragment page upward, and makes
 * the next Down from the status bar return to that page rather than to grid position 0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.ViewPager;

import com.fenvinia.image.ImageActivity;
import com.sydavex.cast.R;
import com.sydavex.cast.ui.home.HomeStatusBar;
import com.sydavex.cast.ui.home.fragment.FileFragment;
import com.sydavex.cast.ui.home.fragment.HotFragment;
import com.sydavex.cast.ui.home.fragment.ScanCastFragment;
import com.sydavex.cast.ui.home.fragment.TutorialsFragment;
import com.sydavex.cast.widget.LeanbackViewPager;

import java.io.IOException;

public final class FocusKeyHandler {
    public final Object activity;
    /**
     * Home role: whether focus went up to the status bar from inside a Hot or HomeNav page. Pool
     * role: whether release has already run, read and set under the ViewLock monitor.
     */
    public boolean keyDownPending;
    public final Object statusBar;
    /**
     * Home role: the GridPagerController. Image role: the menu container view. Pool role: the
     * Segment taken from the pool.
     */
    public final Object keyNav;
    public Object viewPager;
    /** The pool setup's lock (the cache), read by CloseGuardStream. */
    public Object lock;
    /** The grid controller of the home setup, under the name KeyHandler2 reads. */
    public Object controller;

    /**
     * Home role: keyNav and controller hold the same GridPagerController.
     */
    public FocusKeyHandler(HomeStatusBar statusBar, GridPagerController keyNav, LeanbackViewPager viewPager, FragmentActivity activity) {
        this.statusBar = statusBar;
        this.keyNav = keyNav;
        this.viewPager = viewPager;
        this.activity = activity;
        this.controller = keyNav;
    }

    /**
     * Image role: statusBar holds the file-menu icon and keyNav the menu container; viewPager,
     * lock and controller stay null.
     */
    public FocusKeyHandler(ImageActivity activity) {
        this.activity = activity;
        this.keyDownPending = false;
        this.statusBar = (ImageView) activity.findViewById(R.id.iv_file_menu);
        this.keyNav = activity.findViewById(R.id.menu_container);
    }

    /**
     * Pool role: segment 1 of the pool is held in keyNav, and viewPager holds a CloseGuardStream
     * over that segment and pool, with a back-reference to this handler.
     */
    public FocusKeyHandler(ViewLock viewLock, ResourcePool resourcePool) {
        this.activity = viewLock;
        this.lock = viewLock;
        this.statusBar = resourcePool;
        Segment segment = resourcePool.get(1);
        this.keyNav = segment;
        this.viewPager = new CloseGuardStream(this, segment, resourcePool);
    }

    public void release() {
        boolean z;
        // A test-and-set under the ViewLock monitor lets only the first caller proceed; later and
        // concurrent calls return at once.
        synchronized (((ViewLock) this.activity)) {
            z = this.keyDownPending;
            this.keyDownPending = true;
        }
        if (z) {
            return;
        }
        // The segment is encoded before the pool is closed. An IOException from close is dropped
        // so release does not throw.
        PathEncoder.encode((Segment) this.keyNav);
        try {
            ((ResourcePool) this.statusBar).close();
        } catch (IOException unused) {
        }
    }

    public Fragment getCurrentFragment() {
        LeanbackViewPager leanbackViewPager;
        FragmentActivity hostActivity = (FragmentActivity) this.activity;
        LeanbackViewPager leanbackViewPager2 = (LeanbackViewPager) this.viewPager;
        // A negative item, as an empty pager can report, is clamped to 0.
        int currentItem = leanbackViewPager2.getCurrentItem();
        if (currentItem < 0) {
            currentItem = 0;
        }
        // Looks up the tag FragmentPagerAdapter gives its pages; e.g. a pager with id 2131 at item
        // 1 gives "android:switcher:2131:1".
        Fragment screenFragment = hostActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + leanbackViewPager2.getId() + ":" + currentItem);
        if (screenFragment != null) {
            return screenFragment;
        }
        // Fall back to the first added fragment whose view lives inside the pager
        for (Object fragment : hostActivity.getSupportFragmentManager().getFragments()) {
            Fragment screenFragment2 = (Fragment) fragment;
            // Only added, resumed fragments count. A fragment whose root view is the pager itself
            // matches at once; other views must have the pager among their ancestors.
            if (screenFragment2.isAdded() && screenFragment2.isResumed()) {
                View view = screenFragment2.getView();
                if (view != null) {
                    if (view != leanbackViewPager2) {
                        ViewParent parent = view.getParent();
                        while (true) {
                            if (parent == null) {
                                leanbackViewPager = null;
                                break;
                            }
                            if (parent == leanbackViewPager2) {
                                leanbackViewPager = (LeanbackViewPager) parent;
                                break;
                            }
                            parent = parent.getParent();
                        }
                        if (leanbackViewPager == null) {
                            continue;
                        }
                    }
                    return screenFragment2;
                }
            }
        }
        // Null when no page fragment can be found; callers treat that as nothing to focus.
        return null;
    }

    public boolean focusCurrentFragment() {
        Fragment currentFragment = getCurrentFragment();
        int i = 0;
        if (currentFragment != null) {
            if (currentFragment instanceof HotFragment) {
                HotFragment hotFragment = (HotFragment) currentFragment;
                View dataSource2 = hotFragment.getView();
                if (dataSource2 != null) {
                    // If the row is hidden or has no items, the Hot page gets no focus here and
                    // the method ends with false.
                    HorizontalGridView horizontalGridView = (HorizontalGridView) dataSource2.findViewById(R.id.hot_items_recycler);
                    RecyclerView.Adapter adapter = horizontalGridView.getAdapter();
                    int itemCount = adapter != null ? adapter.getItemCount() : 0;
                    if (horizontalGridView.isShown() && itemCount > 0) {
                        int selectedPosition = horizontalGridView.getSelectedPosition();
                        // The row's selection, or 0 when it is out of range. selectAndFocus stores
                        // the chosen position in the fragment, so the next entry resumes there.
                        if (selectedPosition > 0 && selectedPosition < itemCount) {
                            i = selectedPosition;
                        }
                        return hotFragment.selectAndFocus(horizontalGridView, i);
                    }
                }
            } else if (currentFragment instanceof ScanCastFragment) {
                ScanCastFragment scanCastFragment = (ScanCastFragment) currentFragment;
                ScanCastBinding scanCastBinding = scanCastFragment.binding;
                if (scanCastBinding == null) {
                    return false;
                }
                // ScanCast page: the primary view is tried only when visible and shown, then the
                // secondary view, and the root view as a last resort.
                if (scanCastBinding.primaryView.getVisibility() == View.VISIBLE) {
                    if (scanCastFragment.binding.primaryView.isShown()) {
                        if (scanCastFragment.binding.primaryView.requestFocus()) {
                            return true;
                        }
                    }
                }
                if (scanCastFragment.binding.secondaryView.isShown()) {
                    if (scanCastFragment.binding.secondaryView.requestFocus()) {
                        return true;
                    }
                }
                return scanCastFragment.binding.rootView.requestFocus();
            } else if (currentFragment instanceof FileFragment) {
                FileFragment fileFragment = (FileFragment) currentFragment;
                FileBinding fileBinding = fileFragment.binding;
                if (fileBinding == null) {
                    return false;
                }
                // The File page uses the same order: title, then subtitle, then root layout.
                if (fileBinding.titleView.getVisibility() == View.VISIBLE) {
                    if (fileFragment.binding.titleView.isShown()) {
                        if (fileFragment.binding.titleView.requestFocus()) {
                            return true;
                        }
                    }
                }
                if (fileFragment.binding.subtitleView.isShown()) {
                    if (fileFragment.binding.subtitleView.requestFocus()) {
                        return true;
                    }
                }
                return fileFragment.binding.rootLayout.requestFocus();
            } else if (currentFragment instanceof CastFragment) {
                CastFragment castOverlayFragment = (CastFragment) currentFragment;
                CastBinding castBinding = castOverlayFragment.castBinding;
                // The Cast page is focused only through its container, and only while that
                // container is shown.
                if (castBinding == null || !castBinding.container.isShown()) {
                    return false;
                }
                CastBinding castBinding2 = castOverlayFragment.castBinding;
                if (castBinding2 == null) {
                    // Intrinsics throws here, so the throw null that follows is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("castBinding");
                    throw null;
                }
                if (!castBinding2.container.requestFocus()) {
                    return false;
                }
                return true;
            } else {
                if (currentFragment instanceof HomeNavFragment) {
                    HomeNavBinding navBinding = ((HomeNavFragment) currentFragment).binding;
                    if (navBinding == null) {
                        return false;
                    }
                    // The HomeNav page focuses its nav icon.
                    return ((AppCompatImageView) navBinding.navIcon).requestFocus();
                }
                if (currentFragment instanceof TutorialsFragment) {
                    // The Tutorials page is left without focus and reports false.
                    return false;
                }
                View view = currentFragment.getView();
                if (view != null) {
                    // Other pages try, in order, the view already focused inside them, the next
                    // focusable view downward, and finally the page root.
                    View findFocus = view.findFocus();
                    if (findFocus == null || !findFocus.requestFocus()) {
                        View focusSearch = view.focusSearch(View.FOCUS_DOWN);
                        if (focusSearch == null || !focusSearch.requestFocus()) {
                            if (!view.requestFocus()) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean refreshStatusBar() {
        HomeStatusBar homeStatusBar = (HomeStatusBar) this.statusBar;
        View rootView = homeStatusBar.getRootView();
        // The focused view is read before requestFocusDefault moves focus, so the flag records
        // where focus came from.
        View findFocus = rootView != null ? rootView.findFocus() : null;
        Fragment currentFragment = getCurrentFragment();
        boolean z = false;
        // The flag is set only for Hot and HomeNav pages with focus at or below the pager; any
        // other page clears it.
        if (currentFragment instanceof HotFragment || currentFragment instanceof HomeNavFragment) {
            LeanbackViewPager leanbackViewPager = (LeanbackViewPager) this.viewPager;
            if (findFocus != null) {
                if (findFocus == leanbackViewPager) {
                    z = true;
                } else {
                    ViewParent parent = findFocus.getParent();
                    while (true) {
                        if (parent == null) {
                            break;
                        }
                        if (parent == leanbackViewPager) {
                            z = true;
                            break;
                        }
                        parent = parent.getParent();
                    }
                }
            }
        }
        this.keyDownPending = z;
        return homeStatusBar.requestFocusDefault();
    }

    public boolean onKeyEvent(View v, KeyEvent event) {
        // Only key-down events are handled; ups and repeats of other actions return false. The
        // checks run in order and the first match wins.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        LeanbackViewPager leanbackViewPager = (LeanbackViewPager) this.viewPager;
        HomeStatusBar homeStatusBar = (HomeStatusBar) this.statusBar;
        GridPagerController gridPagerController = (GridPagerController) this.keyNav;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            View findFocus;
            // When v is null, the status bar's own focused child stands in for it.
            if (v != null) {
                findFocus = v;
            } else {
                findFocus = homeStatusBar.findFocus();
            }
            // Left is swallowed while focus is in the status bar's group, or when nothing is known
            // to be focused but the bar has focus, so focus stays in the bar.
            if (homeStatusBar.isFocusInsideGroup(findFocus) || (findFocus == null && homeStatusBar.hasFocus())) {
                return true;
            }
        }
        // Moving down out of the status bar
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            View findFocus2 = v != null ? v : homeStatusBar.findFocus();
            boolean inStatusBar = false;
            if (findFocus2 != null) {
                if (findFocus2 == homeStatusBar) {
                    inStatusBar = true;
                } else {
                    for (ViewParent parent = findFocus2.getParent(); parent != null; parent = parent.getParent()) {
                        if (parent == homeStatusBar) {
                            inStatusBar = true;
                            break;
                        }
                    }
                }
            } else if (homeStatusBar.hasFocus()) {
                inStatusBar = true;
            }
            if (inStatusBar) {
                boolean returnToFragment = false;
                // Each Down from the bar clears the flag. Focus goes back into the page only if
                // the flag was set and the page is still Hot or HomeNav; otherwise, or if that
                // fails, grid position 0 is focused.
                if (this.keyDownPending) {
                    Fragment currentFragment = getCurrentFragment();
                    returnToFragment = currentFragment instanceof HotFragment || currentFragment instanceof HomeNavFragment;
                }
                this.keyDownPending = false;
                if (!returnToFragment || !focusCurrentFragment()) {
                    gridPagerController.focusPosition(0);
                }
                return true;
            }
        }
        // Up from the grid at position 0 or less leaves the grid for the status bar.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && gridPagerController.isInGrid(v) && gridPagerController.currentGridPosition() <= 0) {
            refreshStatusBar();
            return true;
        }
        View focusSearch2 = null;
        // Moving up out of the pager into the status bar
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && v != null) {
            boolean inPager = true;
            if (v != leanbackViewPager) {
                inPager = false;
                for (ViewParent parent2 = v.getParent(); parent2 != null; parent2 = parent2.getParent()) {
                    if (parent2 == leanbackViewPager) {
                        inPager = true;
                        break;
                    }
                }
            }
            if (inPager) {
                // Up goes to the status bar when focus search finds nothing, finds v itself or the
                // pager, or finds a view outside the pager. A target inside the pager falls
                // through to false, so the default move stays within the page.
                View focusSearch = v.focusSearch(View.FOCUS_UP);
                if (focusSearch == null || focusSearch == v || focusSearch == leanbackViewPager) {
                    refreshStatusBar();
                    return true;
                }
                boolean targetInPager = false;
                for (ViewParent parent3 = focusSearch.getParent(); parent3 != null; parent3 = parent3.getParent()) {
                    if (parent3 == leanbackViewPager) {
                        targetInPager = true;
                        break;
                    }
                }
                if (!targetInPager) {
                    refreshStatusBar();
                    return true;
                }
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            boolean isInGrid = gridPagerController.isInGrid(v);
            VerticalGridView verticalGridView = gridPagerController.verticalGrid;
            if (isInGrid) {
                // Right from the grid first cancels any pending selection: it clears the flag and
                // retry count, removes the posted runnables and pre-draw listener, runs the saved
                // callback once, and refreshes item state.
                if (gridPagerController.pendingSelection) {
                    SelectionCallback pendingCallback = gridPagerController.pendingCallback;
                    gridPagerController.pendingSelection = false;
                    gridPagerController.pendingRetryCount = 0;
                    verticalGridView.removeCallbacks(gridPagerController.hideRunnable);
                    verticalGridView.removeCallbacks(gridPagerController.delayedRunnable);
                    gridPagerController.detachPreDrawListener();
                    gridPagerController.pendingCallback = null;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        gridPagerController.configureAlignment();
                    }
                    if (verticalGridView.getDescendantFocusability() == 393216) {
                        verticalGridView.setDescendantFocusability(262144);
                    }
                    if (pendingCallback != null) {
                        pendingCallback.invoke();
                    }
                    gridPagerController.updateItemSelectionState();
                }
                ViewPager viewPager = gridPagerController.viewPager;
                verticalGridView.removeCallbacks(gridPagerController.focusRunnable);
                // The pager is then moved without animation to the grid's selected index, if it
                // differs. The key is consumed even if focusing the page fails.
                int i = gridPagerController.selectedIndex;
                if (i >= 0 && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i, false);
                    gridPagerController.updateItemSelectionState();
                }
                focusCurrentFragment();
                return true;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Fragment currentFragment = getCurrentFragment();
            // Right from elsewhere is swallowed while the Hot page's content is not ready, so
            // focus does not move into it early.
            if (currentFragment instanceof HotFragment && !((HotFragment) currentFragment).isContentReady()) {
                return true;
            }
        }
        // Moving left out of the pager back into the grid
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && v != null) {
            // Left is handled here only for v inside the pager; other views return false for
            // default handling.
            if (v != leanbackViewPager) {
                ViewParent parent4 = v.getParent();
                while (true) {
                    if (parent4 == null) {
                        return false;
                    }
                    if (parent4 == leanbackViewPager) {
                        break;
                    }
                    parent4 = parent4.getParent();
                }
            }
            // The nearest HorizontalGridView at or above v is found. If it holds items, Left is
            // left to default handling so the row can move within itself.
            HorizontalGridView horizontalGridView = null;
            View view3 = v;
            while (view3 != null) {
                if (view3 instanceof HorizontalGridView) {
                    horizontalGridView = (HorizontalGridView) view3;
                    break;
                }
                ViewParent parent = view3.getParent();
                view3 = parent instanceof View ? (View) parent : null;
            }
            if (horizontalGridView != null) {
                RecyclerView.Adapter adapter = horizontalGridView.getAdapter();
                if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
                    return false;
                }
            }
            // If Left search lands on a shown, focusable view inside the pager, the default move
            // is used. A target outside the pager, none, v itself or the pager sends focus to the
            // grid's selected item instead.
            focusSearch2 = v.focusSearch(View.FOCUS_LEFT);
            if (focusSearch2 != null && focusSearch2 != v && focusSearch2 != leanbackViewPager) {
                ViewParent parent5 = focusSearch2.getParent();
                while (true) {
                    if (parent5 == null) {
                        gridPagerController.focusSelectedItem();
                        return true;
                    }
                    if (parent5 == leanbackViewPager) {
                        break;
                    }
                    parent5 = parent5.getParent();
                }
                if (focusSearch2.isShown() && focusSearch2.isFocusable()) {
                    return false;
                }
            }
            gridPagerController.focusSelectedItem();
            return true;
        }
        return false;
    }

    /** True when the focused view of the home window is inside the pager (a page holds focus). */
    public boolean hasContentFocus() {
        View focus = ((FragmentActivity) this.activity).getCurrentFocus();
        return isInside(focus, (View) this.viewPager);
    }

    /**
     * True while the home's own views lead: nothing is focused, or focus is on the side menu, the
     * page or the status bar (not in a dialog or an overlay added over them).
     */
    public boolean isNavigationActive() {
        View focus = ((FragmentActivity) this.activity).getCurrentFocus();
        return focus == null || ((GridPagerController) this.keyNav).isInGrid(focus)
                || isInside(focus, (View) this.viewPager) || isInside(focus, (View) this.statusBar);
    }

    private static boolean isInside(View view, View group) {
        // v itself counts as inside, and a null view gives false. For example, a button inside a
        // page inside the pager reaches the pager in two steps and returns true.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }
}
