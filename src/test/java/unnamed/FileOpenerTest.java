package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenvinia.video.VideoActivity;
import com.sydavex.cast.R;
import com.sydavex.cast.ui.filemanager.PdfViewerActivity;
import com.sydavex.cast.ui.home.picture.ShowPictureActivity;

import host.pdf.PdfEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A received file opens in the viewer its type calls for, and the viewers show it. */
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
        return received(name, new byte[]{'P', 'K', 1, 2});
    }

    private File received(String name, byte[] content) throws Exception {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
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

    @Test
    public void thePictureViewerShowsThePicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = open(received("photo.png", png.toByteArray()), "photo.png");
        ShowPictureActivity viewer = Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(64, ((BitmapDrawable) viewer.binding.pictureView.getDrawable()).getBitmap().getWidth());
        assertFalse(viewer.isFinishing());
    }

    @Test
    @Config(shadows = {PdfEngine.class, PdfEngine.Page.class})
    public void thePdfViewerShowsTheFirstPageAndTheRemoteTurnsThem() throws Exception {
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 100 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        Intent intent = open(received("report.pdf", pdf.getBytes(StandardCharsets.ISO_8859_1)), "Report");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report", ((TextView) viewer.findViewById(R.id.text_pdf_title)).getText().toString());
        assertEquals("1/2", viewer.pageIndicator.getText().toString());
        Bitmap shown = ((BitmapDrawable) viewer.pageView.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > shown.getHeight());

        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("2/2", viewer.pageIndicator.getText().toString());
        shown = ((BitmapDrawable) viewer.pageView.getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
        // Past the last page it stays; left goes back.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("2/2", viewer.pageIndicator.getText().toString());
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        assertEquals("1/2", viewer.pageIndicator.getText().toString());

        PdfViewerActivity broken = Robolectric.buildActivity(PdfViewerActivity.class,
                open(received("broken.pdf"), "broken.pdf")).setup().get();
        assertTrue(broken.isFinishing());
        assertEquals(app.getString(R.string.file_manager_pdf_open_failed), ShadowToast.getTextOfLatestToast());
    }
}
