package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.fenvinia.video.VideoActivity;
import com.sydavex.cast.ui.filemanager.PdfViewerActivity;
import com.sydavex.cast.ui.home.picture.ShowPictureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A received file opens in the viewer its type calls for. */
@RunWith(RobolectricTestRunner.class)
public class FileOpenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps its roots per authority in a static cache, and each test gets other
     * directories: the cache is emptied around these tests so others' roots stay right.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private File received(String name) throws Exception {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'P', 'K', 1, 2});
        }
        return file;
    }

    private Intent open(File file, String name) {
        assertTrue(FileOpener.openFile(app, file.getAbsolutePath(), name));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeGoesToItsViewer() throws Exception {
        File picture = received("Photo.JPG");
        Intent intent = open(picture, "Photo.JPG");
        assertEquals(ShowPictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), intent.getStringExtra("path"));

        File video = received("clip.mp4");
        intent = open(video, "clip.mp4");
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("param_metadata_url"));

        File pdf = received("report.pdf");
        intent = open(pdf, "Report");
        assertEquals(PdfViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), intent.getStringExtra("extra_path"));
        assertEquals("Report", intent.getStringExtra("extra_name"));

        intent = open(received("game.apk"), "game.apk");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());

        intent = open(received("notes.txt"), "notes.txt");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
    }

    @Test
    public void aDeletedFileOpensNothing() throws Exception {
        File gone = received("gone.jpg");
        gone.delete();
        assertFalse(FileOpener.openFile(app, gone.getAbsolutePath(), "gone.jpg"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
