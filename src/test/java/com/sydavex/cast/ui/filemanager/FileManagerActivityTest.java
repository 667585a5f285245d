package com.sydavex.cast.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HistoryRepository;

/** Received files listed by category; one opens in its viewer, then is selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File received(String name, long time) throws Exception {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        HistoryRepository.instance.prefs.getPreferences().edit()
                .putString(String.valueOf(time), file.getAbsolutePath()).commit();
        return file;
    }

    /** Runs the main thread (and its frames) until done holds; loads run on IO threads. */
    private static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static String shown(FileManagerActivity activity, int index) {
        return ((RemotePushFileRecord) activity.records.get(index)).path;
    }

    private static View row(FileManagerActivity activity) throws Exception {
        settle(() -> activity.grid.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder holder = activity.grid.findViewHolderForAdapterPosition(0);
        return holder.itemView;
    }

    @Test
    public void browseOpenSelectAndDelete() throws Exception {
        File photo = received("photo.jpg", 1000L);
        File report = received("report.pdf", 2000L);
        received("clip.mp4", 3000L);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class,
                new Intent().putExtra("extra_category", "picture")).setup().get();

        // The picture tab lists the picture only.
        settle(() -> activity.records.size() == 1);
        assertEquals(photo.getAbsolutePath(), shown(activity, 0));

        // Focus on the "other" tab lists the PDF, which opens in the PDF viewer.
        assertTrue(activity.findViewById(2131297001).requestFocus());
        settle(() -> activity.records.size() == 1 && shown(activity, 0).equals(report.getAbsolutePath()));
        row(activity).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(report.getAbsolutePath(), opened.getStringExtra("extra_path"));

        // MENU selects, a click marks the PDF, MENU again asks, and confirming deletes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.selectionMode);
        row(activity).performClick();
        assertTrue(activity.selectedPaths.contains(report.getAbsolutePath()));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowDialog.getLatestDialog().findViewById(2131296453).performClick();
        settle(() -> activity.records.isEmpty() && !activity.selectionMode);
        assertFalse(report.exists());
        assertNull(HistoryRepository.instance.prefs.getPreferences().getString("2000", null));
        assertTrue(photo.exists());
    }
}
