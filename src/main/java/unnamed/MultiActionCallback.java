/*
 * Kotlin three-argument callback shared by three focus listeners; kind picks how target and the
 * arguments are cast. Kind 0 handles a category tab in the file manager, kind 1 an item in the
 * home navigation grid, and any other kind a settings tab. The argument order differs: kind 0
 * takes category, focus flag and view, while the others take holder, view and focus flag. Every
 * branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cast.data.model.HomeNavItem;
import com.sydavex.cast.data.model.SettingAction;
import com.sydavex.cast.data.model.SettingTab;
import com.sydavex.cast.ui.filemanager.FileManagerActivity;

public final class MultiActionCallback implements Function3 {
    public final int kind;
    public final Object target;

    public MultiActionCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0: {
                FileManagerActivity activity = (FileManagerActivity) this.target;
                String category = (String) p1;
                boolean hasFocus = (Boolean) p2;
                TextView view = (TextView) p3;
                // Only a change of category clears the cached entries; selecting the current
                // category again keeps them and just refreshes the tabs.
                boolean sameCategory = Intrinsics.areEqual(activity.category, category);
                activity.category = category;
                if (!sameCategory) {
                    activity.categoryCache.clear();
                }
                activity.tabs.refresh();
                if (!sameCategory) {
                    // For a new category, focus is handed off to the activity's static grid-focus
                    // helper.
                    FileManagerActivity.requestGridFocusWithDefaults(activity, hasFocus, view, 4);
                } else if (hasFocus) {
                    // Same category with focus: if there are no records, focus stays on the tab
                    // view; otherwise it goes to the grid's selected item.
                    if (activity.records.isEmpty()) {
                        view.requestFocus();
                    } else {
                        int selectedPosition = activity.grid.getSelectedPosition();
                        // When nothing is selected, for example -1, the first item (position 0) is
                        // used.
                        if (selectedPosition < 0) {
                            selectedPosition = 0;
                        }
                        // The grid itself is focused first, so focus is inside it even when
                        // neither lookup below finds an item view.
                        activity.grid.requestFocus();
                        RecyclerView.ViewHolder holder = activity.grid.findViewHolderForAdapterPosition(selectedPosition);
                        if (holder != null) {
                            View itemView = holder.itemView;
                            if (itemView != null) {
                                itemView.requestFocus();
                                return Unit.INSTANCE;
                            }
                        }
                        // Item not bound yet: fall back to the layout manager's view
                        RecyclerView.LayoutManager layoutManager = activity.grid.getLayoutManager();
                        if (layoutManager != null) {
                            View positionView = layoutManager.findViewByPosition(selectedPosition);
                            if (positionView != null) {
                                positionView.requestFocus();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            case 1: {
                GridPagerController controller = (GridPagerController) this.target;
                GridItemHolder holder = (GridItemHolder) p1;
                View view = (View) p2;
                boolean hasFocus = (Boolean) p3;
                // A negative position skips all selection handling; only the refresh of item state
                // at the end runs.
                int position = holder.getPosition();
                if (hasFocus && position >= 0) {
                    if (controller.pendingSelection) {
                        HomeNavItem item = (HomeNavItem) CollectionsKt.getOrNull(controller.items, position);
                        if (item != null) {
                            item.getTitle();
                        }
                    }
                    // While a selection is pending, focusing an item other than selectedIndex does
                    // not change the selection; it posts GridRunnable task 5 on the view.
                    if (controller.pendingSelection) {
                        int selected = controller.selectedIndex;
                        if (selected >= 0 && position != selected) {
                            view.post(new GridRunnable(controller, 5));
                        }
                    } else {
                        // Otherwise the focused item becomes the selection and any queued page
                        // switch is cancelled. A new switch is posted after animationDelay only if
                        // the pager is not already on that page; for example, focusing item 2
                        // while page 2 is showing only cancels.
                        controller.selectedIndex = position;
                        View grid = controller.verticalGrid;
                        GridRunnable switchTask = controller.pageSwitchRunnable;
                        grid.removeCallbacks(switchTask);
                        if (controller.viewPager.getCurrentItem() != position) {
                            grid.postDelayed(switchTask, controller.animationDelay);
                        }
                    }
                }
                // Runs on every focus change, whether focus was gained or lost.
                controller.updateItemSelectionState();
                return Unit.INSTANCE;
            }

            default: {
                Function1 callback = (Function1) ((GridPresenter) this.target).callback;
                GridItemHolder holder = (GridItemHolder) p1;
                View view = (View) p2;
                Boolean focused = (Boolean) p3;
                boolean hasFocus = focused;
                // The scale animation runs first, for both gaining and losing focus.
                ViewAnimations.scaleOnFocus(view, hasFocus);
                SettingTab tab;
                try {
                    // A holder whose item is not a SettingTab yields null instead of throwing and
                    // is treated as a non-tutorial tab.
                    tab = (SettingTab) holder.item;
                } catch (Throwable e) {
                    tab = null;
                }
                // The tutorial tab passes its own focus state, true or false. Other tabs report
                // only false, and only when they gain focus; for example, moving focus from the
                // tutorial tab to another tab emits false twice.
                if ((tab != null ? tab.getAction() : null) == SettingAction.TUTORIAL) {
                    callback.invoke(focused);
                } else if (hasFocus) {
                    callback.invoke(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
