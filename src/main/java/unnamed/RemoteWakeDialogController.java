/*
 * Shows a dialog about pending file items on whichever activity is in front, keeping them queued
 * until a window is available. enqueue hands each non-blank item to the main handler. show takes a
 * snapshot of the queue, clears it and builds either a detail view for one file or a summary for
 * several. When no window token is found, it starts the app with a remote-wake extra and retries
 * at 250 ms intervals. If the dialog then fails to show, the items go back into the queue and a
 * retry is posted after 300 ms.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavex.cast.ui.home.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;

public final class RemoteWakeDialogController {
    public final HomeActivity activity;
    public final Handler handler;
    /**
     * Items not yet shown; show() drains all of them at once and refills the front if the dialog
     * cannot be shown.
     */
    public final ArrayList pendingItems;
    public Dialog dialog;
    /**
     * Consecutive attempts made without a window token; reset to 0 once a token is found.
     */
    public int retryCount;
    public final DialogRetryTask retryRunnable;
    public final DispatchAction dismissListener;

    public RemoteWakeDialogController(HomeActivity homeActivity) {
        this.activity = homeActivity;
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingItems = new ArrayList();
        this.retryRunnable = new DialogRetryTask(this, 0);
        this.dismissListener = new DispatchAction(7, this);
        // The dismiss listener is registered once per controller in
        // ActivityTracker.resumeListeners.
        ActivityTracker.resumeListeners.add(dismissListener);
    }

    public final void enqueue(final FileItem fileItem) {
        // Items with a blank path are dropped; the rest reach the main thread through a posted
        // DispatchTask.
        if (StringsKt.isBlank(fileItem.path)) {
            return;
        }
        this.handler.post(new DispatchTask(6, this, fileItem));
    }

    /**
     * Does nothing while a dialog is already showing or while the queue is empty.
     */
    public final void show() {
        FileItem fileItem;
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ArrayList arrayList = this.pendingItems;
        if (arrayList.isEmpty()) {
            return;
        }
        Activity resumedActivity = ActivityTracker.getResumedActivity();
        HomeActivity homeActivity = this.activity;
        // Fall back to the home screen only while it is usable.
        if (resumedActivity == null && !(homeActivity.isFinishing() || homeActivity.isDestroyed() || !homeActivity.hasWindowFocus())) {
            resumedActivity = homeActivity;
        }
        IBinder windowToken = null;
        if (resumedActivity != null) {
            Window window3 = resumedActivity.getWindow();
            View decorView;
            if (window3 != null && (decorView = window3.getDecorView()) != null) {
                windowToken = decorView.getWindowToken();
            }
        }
        if (windowToken == null) {
            // No window to attach to yet: wake the app and retry shortly.
            Context applicationContext = homeActivity.getApplicationContext();
            applicationContext.getClass();
            TypeInstantiator.launchWithExtra(applicationContext, "extra_from_remote_wake");
            // The count is read and then incremented, so retries are posted for counts 0 through
            // 15: at most 16 in a row, after which the queue waits for the next show call.
            int i = this.retryCount;
            this.retryCount = i + 1;
            if (i < 16) {
                // Removing the callback first keeps this path from stacking more than one pending
                // retry.
                this.handler.removeCallbacks(this.retryRunnable);
                this.handler.postDelayed(this.retryRunnable, 250L);
            }
            return;
        }
        this.retryCount = 0;
        // Snapshot, then clear, so items enqueued while the dialog is open wait for the next show.
        List items = CollectionsKt.toList(arrayList);
        arrayList.clear();
        View view = resumedActivity.getLayoutInflater().inflate(2131492939, null);
        Dialog dialog2 = new Dialog(resumedActivity);
        dialog2.requestWindowFeature(1);
        dialog2.setContentView(view);
        dialog2.setCancelable(true);
        Window window4 = dialog2.getWindow();
        if (window4 != null) {
            window4.setBackgroundDrawable(new ColorDrawable(0));
            window4.setDimAmount(0.18f);
            window4.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog2.setOnDismissListener(new DialogDismissHandler(this));
        // Exactly one item gives the detail layout; two or more give the summary.
        if (items.size() == 1) {
            fileItem = (FileItem) items.get(0);
        } else {
            fileItem = null;
        }
        ImageView item = (ImageView) view.findViewById(2131296564);
        TextView msgContent = (TextView) view.findViewById(2131296901);
        TextView findViewById = (TextView) view.findViewById(2131296565);
        TextView fileName = (TextView) view.findViewById(2131296566);
        TextView labelContent = (TextView) view.findViewById(2131296844);
        TextView findViewById2 = (TextView) view.findViewById(2131296689);
        TextView findViewById3 = (TextView) view.findViewById(2131296627);
        if (fileItem != null) {
            String classify = fileItem.classify;
            String fileName2 = fileItem.path;
            // Single mode fills in a thumbnail, the name, a formatted file size and a
            // type-specific label; File.length gives 0 for a missing file.
            ThumbnailLoader.loadThumbnail(item, fileName2, classify);
            msgContent.setText(resumedActivity.getString(2131755376));
            findViewById.setText(fileItem.name);
            fileName.setText(resumedActivity.getString(2131755374, ThumbnailLoader.formatSize(new File(fileName2).length())));
            String string;
            // Any classify value other than video, apk and picture gets the default label.
            switch (classify) {
                case "video":
                    string = resumedActivity.getString(2131755373);
                    break;
                case "apk":
                    string = resumedActivity.getString(2131755370);
                    break;
                case "picture":
                    string = resumedActivity.getString(2131755372);
                    break;
                default:
                    string = resumedActivity.getString(2131755371);
                    break;
            }
            labelContent.setText(string);
            // The label also serves as the action button for the single item.
            labelContent.setOnClickListener(new DialogClickAction(resumedActivity, fileItem, dialog2, 1));
        } else {
            ThumbnailLoader.loadIcon(item, "none");
            msgContent.setText(resumedActivity.getString(2131755375, Integer.valueOf(items.size())));
            int pictureCount;
            // Each count walks the list once; the overflow check throws only if a count would pass
            // Integer.MAX_VALUE.
            if (items.isEmpty()) {
                pictureCount = 0;
            } else {
                Iterator it = items.iterator();
                pictureCount = 0;
                while (it.hasNext()) {
                    if (((FileItem) it.next()).classify.equals("picture") && ++pictureCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            int videoCount;
            if (items.isEmpty()) {
                videoCount = 0;
            } else {
                Iterator it2 = items.iterator();
                videoCount = 0;
                while (it2.hasNext()) {
                    if (((FileItem) it2.next()).classify.equals("video") && ++videoCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            int apkCount;
            if (items.isEmpty()) {
                apkCount = 0;
            } else {
                Iterator it3 = items.iterator();
                apkCount = 0;
                while (it3.hasNext()) {
                    if (((FileItem) it3.next()).classify.equals("apk") && ++apkCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            // Anything that is not a picture, video or apk counts as other. Example: 5 items with
            // 2 pictures, 1 video and no apks leave 2 others, so three parts are joined and the
            // null apk part is filtered out.
            int size = items.size() - pictureCount - videoCount - apkCount;
            String pictures = pictureCount > 0 ? pictureCount + " \u5f20\u56fe\u7247" : null;
            String videos = videoCount > 0 ? videoCount + " \u4e2a\u89c6\u9891" : null;
            String apps = apkCount > 0 ? apkCount + " \u4e2a\u5e94\u7528" : null;
            String others = size > 0 ? size + " \u4e2a\u6587\u4ef6" : null;
            // A limit of -1 means joinToString never truncates, so the "..." marker does not
            // appear.
            findViewById.setText(CollectionsKt.joinToString(
                    ArraysKt.filterNotNull(new String[]{pictures, videos, apps, others}), " \u00b7 ", "", "", -1, "...", null));
            fileName.setText(resumedActivity.getString(2131755369));
            // Summary mode hides the per-type label button.
            labelContent.setVisibility(View.GONE);
            findViewById3.setText(resumedActivity.getString(2131755377));
        }
        findViewById2.setOnClickListener(new DialogButtonListener(dialog2, 1));
        // The confirm button receives the whole snapshot together with the dialog.
        findViewById3.setOnClickListener(new DialogClickAction(items, resumedActivity, this, dialog2));
        // Recorded before show() so later calls hit the early-return guard; reset to null below if
        // showing fails.
        this.dialog = dialog2;
        Object shown;
        try {
            dialog2.show();
            Window window5 = dialog2.getWindow();
            if (window5 != null) {
                // These window adjustments sit in the same try as show(), so a failure here also
                // counts as not shown.
                window5.setLayout(-2, -2);
                window5.clearFlags(8);
            }
            shown = Boolean.TRUE;
        } catch (Throwable th) {
            shown = ResultKt.createFailure(th);
        }
        // shown holds either TRUE or a failure wrapper, and a failure maps to false.
        if (!(Boolean) (FailureResult.isFailure(shown) ? Boolean.FALSE : shown)) {
            // Showing failed: put the items back and try again later.
            this.dialog = null;
            // Inserting at index 0 keeps the returned items in their order, ahead of anything
            // queued since.
            arrayList.addAll(0, items);
            this.handler.postDelayed(this.retryRunnable, 300L);
            return;
        }
        (fileItem == null ? findViewById3 : labelContent).requestFocus();
    }

}
