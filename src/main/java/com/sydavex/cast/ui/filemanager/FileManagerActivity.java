/*
 * Shows stored file records as a focusable grid for a TV remote, one category tab at a time, with
 * a storage usage line and a selection mode for deleting records. refreshFiles filters
 * cachedRecords down to records for the current category, and each redraw of the check marks reads
 * records, selectionMode and selectedPaths. Key handling, back handling and the action buttons
 * move between browse and selection mode, and every switch calls updateSelectionUi and then
 * refreshVisibleItems so buttons and check marks agree. Restoring focus to a given path goes
 * through GridFocusController, either at once when the record is already listed or through a
 * posted runnable.
 */
package com.sydavex.cast.ui.filemanager;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.EmptyList;

import androidx.recyclerview.widget.RecyclerView;
import unnamed.ViewUtils;
import unnamed.RecordItemAdapter;
import unnamed.BuildersKt;
import unnamed.ClickActionHandler;
import unnamed.CategoryTabs;
import unnamed.FocusRunnable;
import unnamed.BaseActivity;
import unnamed.CastTaskCoroutine;
import unnamed.AppScopes;
import unnamed.LayoutChangeListener;
import unnamed.GridFocusController;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import unnamed.FailureResult;
import unnamed.PlayerControlReference;
import unnamed.SpeedSampler;
import unnamed.MultiActionCallback;
import unnamed.GridPresenter;
import unnamed.DeleteConfirmAction;
import unnamed.DismissClickListener;
import unnamed.ActivityClickListener;
import unnamed.DialogConfirmListener;
import unnamed.GlobalFocusListener;
import unnamed.DialogShowListener;
import unnamed.FileRecordBinder;
import unnamed.ToastUtils;
import unnamed.FileManagerLazyGetter;
import unnamed.FilterLists;
import unnamed.HistoryRepository;

public final class FileManagerActivity extends BaseActivity {
   public static final int $stable;
   /**
    * Built with the value 9; nothing in the code shown here reads it.
    */
   public final GridPresenter stateHolder = new GridPresenter(9);
   public VerticalGridView grid;
   public TextView storageUsed;
   public TextView selectHint;
   public ImageView btnClear;
   public TextView btnDelete;
   /**
    * Every record before filtering; refreshFiles picks the ones whose path falls in the current
    * category.
    */
   public List cachedRecords;
   /**
    * The current category key, set from intent extras or onResume and used to pick both the shown
    * tab and the records in refreshFiles.
    */
   public String category;
   /**
    * A path to focus when the grid is next shown; onResume clears it each time after reading it.
    */
   public String focusPath;
   /**
    * When set, onResume uses these two in place of focusPath and category.
    */
   public String savedFocusPath;
   public String savedCategory;
   /**
    * The filtered records the grid shows; positions in the grid index into this list.
    */
   public List records;
   public boolean selectionMode;
   /**
    * Paths of checked records; as a set it never holds a path twice, and it is emptied each time
    * selection mode is entered or left.
    */
   public final LinkedHashSet selectedPaths;
   public CategoryTabs tabs;
   public GridFocusController gridFocus;
   public final HistoryRepository recordStore = HistoryRepository.instance;
   public final HashMap categoryCache = new HashMap<>();
   public Object listingCache;
   public Object pathCache;

   static {
      $stable = 0;
   }

   /**
    * The layout id goes to BaseActivity; records start empty and the category starts at "picture"
    * until onCreate reads the intent.
    */
   public FileManagerActivity() {
      super(2131492897);
      List emptyList = EmptyList.INSTANCE;
      this.cachedRecords = emptyList;
      this.category = "picture";
      this.records = emptyList;
      this.selectedPaths = new LinkedHashSet<>();
   }

   /**
    * Bit 1 of flags forces focusItem to false and bit 2 drops the fallback view; the path is
    * always null. For example, flags 3 gives requestGridFocus(false, null, null).
    */
   public static void requestGridFocusWithDefaults(FileManagerActivity activity, boolean focusItem, TextView fallbackView, int flags) {
      if ((flags & 1) != 0) {
         focusItem = false;
      }

      TextView fallback = fallbackView;
      if ((flags & 2) != 0) {
         fallback = null;
      }

      activity.requestGridFocus(focusItem, fallback, null);
   }

   /**
    * Shows the clear button in browse mode and the delete button in selection mode, so only one of
    * them is visible and focusable at a time. The clear button is dimmed to 0.38 alpha and
    * disabled when the grid has no records.
    */
   public final void updateSelectionUi() {
      boolean hasRecords;
      if (this.records.size() > 0) {
         hasRecords = true;
      } else {
         hasRecords = false;
      }

      this.btnClear.setVisibility(this.selectionMode ? 8 : 0);
      this.btnClear.setEnabled(hasRecords);
      this.btnClear.setFocusable(!this.selectionMode);
      this.btnClear.setFocusableInTouchMode(!this.selectionMode);
      float alpha;
      if (hasRecords) {
         alpha = 1.0F;
      } else {
         alpha = 0.38F;
      }

      this.btnClear.setAlpha(alpha);
      this.btnDelete.setVisibility(this.selectionMode ? 0 : 8);
      this.btnDelete.setFocusable(this.selectionMode);
      this.btnDelete.setFocusableInTouchMode(this.selectionMode);
      String hint;
      // In selection mode the hint is formatted with the number of selected paths, so it must be
      // refreshed whenever selectedPaths changes.
      if (this.selectionMode) {
         hint = this.getString(2131755365, this.selectedPaths.size());
      } else {
         hint = this.getString(2131755364);
      }

      this.selectHint.setText(hint);
      int tabId;
      // Down and left from either button go to the current category's tab, or to the first tab
      // when the tabs are not built yet.
      if (this.tabs != null) {
         tabId = CategoryTabs.tabIdFor(this.category);
      } else {
         tabId = 2131297003;
      }

      this.btnClear.setNextFocusDownId(tabId);
      this.btnClear.setNextFocusLeftId(tabId);
      this.btnClear.setNextFocusRightId(-1);
      this.btnDelete.setNextFocusDownId(tabId);
      this.btnDelete.setNextFocusLeftId(tabId);
      this.btnDelete.setNextFocusRightId(-1);
      ((TextView)this.findViewById(2131297001)).setNextFocusRightId(-1);
      CategoryTabs categoryTabs = this.tabs;
      if (categoryTabs != null) {
         // Tabs move focus up to whichever action button is visible
         int upFocusId;
         if (this.selectionMode) {
            upFocusId = 2131296392;
         } else {
            upFocusId = 2131296390;
         }

         categoryTabs.upFocusId = upFocusId;
         // Each tab entry's first component is its TextView.
         Iterator iterator = ((List)categoryTabs.entries).iterator();

         while(iterator.hasNext()) {
            ((TextView)((Pair)iterator.next()).component1()).setNextFocusUpId(upFocusId);
         }

         this.tabs.refresh();
      }
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Up from the first rows of the grid leaves the grid for the delete button or the tabs
      label107: {
         if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // The key only leaves the grid when focus is on the grid itself or on a view nested
            // inside it; other focused views keep normal handling.
            View currentFocus = this.getCurrentFocus();
            VerticalGridView gridView = this.grid;
            if (currentFocus != null) {
               if (currentFocus != gridView) {
                  boolean insideGrid = false;
                  for(ViewParent parent = currentFocus.getParent(); parent != null; parent = parent.getParent()) {
                     if (parent == gridView) {
                        insideGrid = true;
                        break;
                     }
                  }

                  if (!insideGrid) {
                     break label107;
                  }
               }

               // Only positions 0 to 3, or no selection (-1), leave the grid; for example,
               // position 2 moves up out of the grid while position 5 moves up normally inside it.
               int selectedPosition = this.grid.getSelectedPosition();
               if (selectedPosition >= 0 && selectedPosition >= 4) {
                  break label107;
               }

               // In selection mode the visible delete button takes focus; otherwise the current
               // tab does.
               if (this.selectionMode) {
                  if (this.btnDelete.getVisibility() == View.VISIBLE) {
                     this.btnDelete.requestFocus();
                     return true;
                  }
               }

               this.focusTabs();
               return true;
            }
         }
      }

      // Menu keys enter selection mode, or ask to delete the selection, or leave an empty selection
      if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_INFO)) {
         // With some paths checked, the key asks to delete them; with none checked, it leaves
         // selection mode and returns focus to the tabs.
         if (this.selectionMode) {
            if (!this.selectedPaths.isEmpty()) {
               this.confirmDelete();
               return true;
            }

            this.selectionMode = false;
            this.selectedPaths.clear();
            this.updateSelectionUi();
            this.refreshVisibleItems();
            this.focusTabs();
            return true;
         }

         // An empty category cannot enter selection mode, so a toast is shown instead.
         if (this.records.isEmpty()) {
            String message = this.getString(2131755353);
            ToastUtils.show(this, message);
            return true;
         }

         if (!this.records.isEmpty()) {
            // Read before updateSelectionUi hides the clear button, so focus can move to the
            // delete button that takes its place.
            boolean clearHadFocus = this.btnClear.hasFocus();
            this.selectionMode = true;
            this.selectedPaths.clear();
            this.updateSelectionUi();
            this.refreshVisibleItems();
            if (clearHadFocus) {
               this.btnDelete.requestFocus();
               return true;
            }
         }

         // Menu and info keys are always consumed here, whatever branch ran.
         return true;
      } else {
         return super.dispatchKeyEvent(event);
      }
   }

   @Override
   public final void onBackPressed() {
      // Back leaves selection mode first; only a second back press in browse mode reaches the
      // default handling.
      if (this.selectionMode) {
         this.selectionMode = false;
         this.selectedPaths.clear();
         this.updateSelectionUi();
         this.refreshVisibleItems();
         this.focusTabs();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.grid = (VerticalGridView)this.findViewById(2131296563);
      this.storageUsed = (TextView)this.findViewById(2131296988);
      this.selectHint = (TextView)this.findViewById(2131296939);
      this.btnClear = (ImageView)this.findViewById(2131296390);
      this.btnDelete = (TextView)this.findViewById(2131296392);
      this.btnDelete.setOnClickListener(new ActivityClickListener(this, 0));
      this.btnClear.setOnClickListener(new ActivityClickListener(this, 1));
      // The button styling helpers run only on API 26 (Android O) and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         ViewUtils.setupIconButton(this.btnClear);
         ViewUtils.setupTextButton(this.btnDelete);
      }

      this.updateStorageUsage();
      // A missing or blank category extra falls back to "picture"; a blank focus path extra
      // becomes null.
      String categoryExtra = this.getIntent().getStringExtra("extra_category");
      if (categoryExtra != null) {
         if (StringsKt.isBlank(categoryExtra)) {
            categoryExtra = null;
         }

         if (categoryExtra == null) {
            categoryExtra = "picture";
         }
      } else {
         categoryExtra = "picture";
      }

      this.category = categoryExtra;
      String focusExtra = this.getIntent().getStringExtra("extra_focus_path");
      String focus = focusExtra;
      if (focusExtra != null) {
         focus = focusExtra;
         if (StringsKt.isBlank(focusExtra)) {
            focus = null;
         }
      }

      this.focusPath = focus;
      this.grid.setFocusable(true);
      this.grid.setFocusableInTouchMode(true);
      this.grid.setNestedScrollingEnabled(true);
      // The value is FOCUS_AFTER_DESCENDANTS, so the grid gives focus to its items first and keeps
      // it only when no item can take it.
      this.grid.setDescendantFocusability(262144);
      this.findViewById(2131296543).setFocusable(false);
      this.findViewById(2131296543).setClickable(false);
      RecordItemAdapter adapter = new RecordItemAdapter(2131492964);
      adapter.binder = new FileRecordBinder(this, 0);
      RecordItemAdapter.setClickHandler(adapter, new ClickActionHandler(1, this));
      AppScopes.bindAdapter(this.grid, adapter);
      GridFocusController controller = new GridFocusController(this.grid, new FileRecordBinder(this, 1));
      this.gridFocus = controller;
      // When a focus path was passed in, the controller is marked as restoring before the grid is
      // filled.
      if (this.focusPath != null) {
         controller.restoring = true;
      }

      VerticalGridView gridView = this.grid;
      TextView firstTab = (TextView)this.findViewById(2131297003);
      TextView secondTab = (TextView)this.findViewById(2131297004);
      TextView thirdTab = (TextView)this.findViewById(2131297000);
      TextView fourthTab = (TextView)this.findViewById(2131297001);
      // The two lazy getters hold this activity, so the tabs read the live category at the time
      // they need it.
      this.tabs = new CategoryTabs(
         gridView,
         firstTab,
         secondTab,
         thirdTab,
         fourthTab,
         new FileManagerLazyGetter(this, 0),
         new FileManagerLazyGetter(this, 1),
         new MultiActionCallback(0, this)
      );
      // A global focus listener is added to the whole window, not just the grid.
      this.getWindow().getDecorView().getViewTreeObserver()
         .addOnGlobalFocusChangeListener(new GlobalFocusListener(this, 0));
      this.focusTabs();
   }

   @Override
   public final void onDestroy() {
      // Removes the pending focus runnable and the layout listener from the grid, so neither can
      // fire after the activity is gone.
      GridFocusController controller = this.gridFocus;
      if (controller != null) {
         View gridView = controller.grid;
         gridView.removeCallbacks(controller.focusRunnable);
         LayoutChangeListener listener = controller.layoutListener;
         if (listener != null) {
            gridView.removeOnLayoutChangeListener(listener);
         }

         controller.layoutListener = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // The new intent is stored even when it has no usable category, but then nothing else
      // changes.
      this.setIntent(intent);
      if (intent != null) {
         String categoryExtra = intent.getStringExtra("extra_category");
         if (categoryExtra != null) {
            if (StringsKt.isBlank(categoryExtra)) {
               categoryExtra = null;
            }

            if (categoryExtra != null) {
               this.category = categoryExtra;
               String focusExtra = intent.getStringExtra("extra_focus_path");
               String focus = focusExtra;
               if (focusExtra != null) {
                  focus = focusExtra;
                  if (StringsKt.isBlank(focusExtra)) {
                     focus = null;
                  }
               }

               this.focusPath = focus;
               // Tabs take focus first; then a grid focus request is posted with the tab as its
               // fallback, targeting the focus path only when one was given.
               if (focus != null) {
                  this.gridFocus.restoring = true;
               }

               this.focusTabs();
               boolean focusItem;
               if (this.focusPath != null) {
                  focusItem = true;
               } else {
                  focusItem = false;
               }

               this.requestGridFocus(focusItem, this.getCategoryTab(), this.focusPath);
            }
         }
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.updateStorageUsage();
      // Saved values take precedence over the fields; focusPath is then cleared, so a path
      // restores at most once per resume.
      String focus = this.savedFocusPath;
      if (focus == null) {
         focus = this.focusPath;
      }

      String targetCategory = this.savedCategory;
      if (targetCategory == null) {
         targetCategory = this.category;
      }

      this.focusPath = null;
      if (focus != null
         && !StringsKt.isBlank(focus)
         && targetCategory != null
         && !StringsKt.isBlank(targetCategory)) {
         this.category = targetCategory;
         List list = this.records;
         boolean found = false;
         // The loop checks whether the target path is already in the current records, which
         // decides between focusing now and a deferred request.
         if (list == null || !list.isEmpty()) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
               if (Intrinsics.areEqual(((RemotePushFileRecord)iterator.next()).path, focus)) {
                  found = true;
                  break;
               }
            }
         }

         if (found) {
            // The record is already listed, so focus it right away
            GridFocusController controller = this.gridFocus;
            controller.restoring = true;
            View fallback = this.getCategoryTab();
            VerticalGridView gridView = controller.grid;
            // A negative index from the lookup means the path is missing, so the first position,
            // 0, is used.
            int index = ((Number)controller.positionLookup.invoke(focus)).intValue();
            Integer validIndex = index;
            if (index < 0) {
               validIndex = null;
            }

            int position;
            if (validIndex != null) {
               position = validIndex;
            } else {
               position = 0;
            }

            controller.targetPath = null;
            RecyclerView.Adapter adapter = gridView.getAdapter();
            // With an empty adapter nothing can be selected, so the category tab takes focus
            // instead.
            if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
               gridView.setSelectedPosition(position);
               gridView.requestFocus();
               // The holder is only found when the item view is laid out; otherwise the layout
               // manager is asked, and if neither has the view, only the grid itself keeps focus.
               RecyclerView.ViewHolder holder = gridView.findViewHolderForAdapterPosition(position);
               View itemView;
               if (holder != null && (itemView = holder.itemView) != null) {
                  itemView.requestFocus();
               } else {
                  LayoutManager layoutManager = gridView.getLayoutManager();
                  if (layoutManager != null) {
                     View positionView = layoutManager.findViewByPosition(position);
                     if (positionView != null) {
                        positionView.requestFocus();
                     }
                  }
               }
            } else if (fallback != null) {
               fallback.requestFocus();
            }

            // Restoring is true only for the length of this direct focus attempt.
            controller.restoring = false;
         } else {
            this.requestGridFocus(true, this.getCategoryTab(), focus);
         }
      }

      // Starts a coroutine in the activity's lifecycle scope with the focus path and target
      // category; it is launched even when neither was set.
      BuildersKt.F(LifecycleOwnerKt.getLifecycleScope(this), null, null, new CastTaskCoroutine(this, focus, targetCategory, 4), 3);
   }

   public final void updateItemCheck(View checkView, String path) {
      // The check view is gone outside selection mode, and the checked icon is used only when
      // selection mode is on and the path is selected.
      checkView.setVisibility(selectionMode ? 0 : 8);
      if (checkView instanceof ImageView) {
         int iconRes;
         if (selectionMode && selectedPaths.contains(path)) {
            iconRes = 2131165364;
         } else {
            iconRes = 2131165365;
         }

         ImageView checkIcon = (ImageView)checkView;
         checkIcon.setImageDrawable(SpeedSampler.getDrawable(checkIcon.getContext(), iconRes));
      }
   }

   // Shows used and total space of the data partition in GB, or nothing on failure
   public final void updateStorageUsage() {
      Object result;
      try {
         StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
         long totalBytes = statFs.getTotalBytes();
         // Used space is total minus available, clamped at zero.
         long usedBytes = totalBytes - statFs.getAvailableBytes();
         if (usedBytes < 0L) {
            usedBytes = 0L;
         }

         TextView usedView = this.storageUsed;
         Locale locale = Locale.US;
         // Dividing by 1024 three times gives GiB with two decimals; for example, 34359738368
         // total bytes with 8589934592 available shows 24.00 of 32.00.
         double usedGb = (double)usedBytes / 1024.0 / 1024.0 / 1024.0;
         String used = String.format(locale, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(usedGb)}, 1));
         double totalGb = (double)totalBytes / 1024.0 / 1024.0 / 1024.0;
         usedView.setText(this.getString(2131755367, used,
            String.format(locale, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(totalGb)}, 1))));
         // The try block yields Unit on success or a failure value wrapping the throwable, and
         // only the failure case clears the text.
         result = Unit.INSTANCE;
      } catch (Throwable e) {
         result = ResultKt.createFailure(e);
      }

      if (FailureResult.exceptionOrNull(result) != null) {
         this.storageUsed.setText("");
      }
   }

   public final void confirmDelete() {
      // Collects records in grid order rather than selection order; selected paths that are not in
      // the current records are skipped.
      ArrayList selected = new ArrayList<>();
      Iterator iterator = this.records.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         RemotePushFileRecord record = (RemotePushFileRecord)item;
         if (this.selectedPaths.contains(record.path)) {
            selected.add(item);
         }
      }

      String message;
      // One record shows its name in the message, and several show their count; an empty match
      // only shows a toast and opens no dialog.
      if (selected.isEmpty()) {
         message = this.getString(2131755366);
         ToastUtils.show(this, message);
      } else {
         if (selected.size() == 1) {
            message = this.getString(2131755359, ((RemotePushFileRecord)selected.get(0)).name);
         } else {
            message = this.getString(2131755358, selected.size());
         }

         String title = this.getString(2131755360);
         this.showConfirmDialog(title, message, new DeleteConfirmAction(this, selected, 0));
      }
   }

   public final void focusTabs() {
      CategoryTabs categoryTabs = this.tabs;
      // The tab is looked up through the tabs' category provider, which reads this activity's
      // current category.
      categoryTabs.tabFor(((FileManagerLazyGetter)categoryTabs.categoryProvider).activity.category).requestFocus();
      categoryTabs.refresh();
   }

   public final void refreshVisibleItems() {
      int childCount = this.grid.getChildCount();

      // Only attached child views are updated; off-screen items get their state when the adapter
      // binds them.
      for(int i = 0; i < childCount; ++i) {
         View child = this.grid.getChildAt(i);
         if (child != null) {
            int position = this.grid.getChildAdapterPosition(child);
            // getOrNull returns null for an out-of-range position such as -1 for a detached child,
            // and that child is skipped.
            RemotePushFileRecord record = (RemotePushFileRecord)CollectionsKt.getOrNull(this.records, position);
            if (record != null) {
               View checkView = child.findViewById(2131296433);
               this.updateItemCheck(checkView, record.path);
            }
         }
      }
   }

   public final void requestGridFocus(boolean focusItem, View fallbackView, String path) {
      GridFocusController controller = this.gridFocus;
      PlayerControlReference callback = new PlayerControlReference(this);
      FocusRunnable runnable = controller.focusRunnable;
      View gridView = controller.grid;
      // Without item focus, the layout listener is dropped and targetPath is null, so the posted
      // runnable only has the fallback to use.
      controller.focusCallback = callback;
      if (!focusItem) {
         LayoutChangeListener listener = controller.layoutListener;
         if (listener != null) {
            gridView.removeOnLayoutChangeListener(listener);
         }

         controller.layoutListener = null;
      }

      controller.focusItem = focusItem;
      controller.fallbackView = fallbackView;
      controller.targetPath = !focusItem ? null : path;
      // Removing before posting leaves at most one pending focus runnable, so only the latest
      // request runs.
      gridView.removeCallbacks(runnable);
      gridView.post(runnable);
   }

   public final void showConfirmDialog(String title, String message, Function0<?> onConfirm) {
      Dialog dialog = new Dialog(this);
      // Feature 1 is FEATURE_NO_TITLE; the window gets a transparent background and a 0.62 dim
      // behind it.
      dialog.requestWindowFeature(1);
      dialog.setContentView(2131492938);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         window.setDimAmount(0.62F);
      }

      ((TextView)dialog.findViewById(2131297045)).setText(title);
      ((TextView)dialog.findViewById(2131296771)).setText(message);
      TextView cancelButton = dialog.findViewById(2131296419);
      TextView confirmButton = dialog.findViewById(2131296453);
      cancelButton.setOnClickListener(new DismissClickListener(dialog, 0));
      // The confirm listener receives both the dialog and the confirm action.
      confirmButton.setOnClickListener(new DialogConfirmListener(1, dialog, onConfirm));
      // The show listener is given the cancel button.
      dialog.setOnShowListener(new DialogShowListener(1, cancelButton));
      dialog.show();
      Window shownWindow = dialog.getWindow();
      if (shownWindow != null) {
         // After show(), the window is sized to wrap its content in both directions.
         shownWindow.setLayout(-2, -2);
      }
   }

   public final TextView getCategoryTab() {
      return this.tabs.tabFor(this.category);
   }

   /** Lists the records (cachedRecords) of the current category in the grid. */
   public final void refreshFiles() {
      // A record is kept when the first part of the pair found for its path equals the current
      // category.
      ArrayList shown = new ArrayList<>();
      for (Object item : this.cachedRecords) {
         RemotePushFileRecord record = (RemotePushFileRecord)item;
         if (Intrinsics.areEqual(FilterLists.findCategory(record.path).first, this.category)) {
            shown.add(record);
         }
      }
      this.records = shown;
      RecyclerView.Adapter adapter = this.grid.getAdapter();
      if (adapter instanceof RecordItemAdapter) {
         ((RecordItemAdapter)adapter).submit(shown);
      }
      // Runs after the submit so the clear button's enabled state and alpha follow the new record
      // count.
      this.updateSelectionUi();
   }
}
