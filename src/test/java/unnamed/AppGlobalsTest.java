package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OPS tab's install step: a downloaded APK reaches the installer through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {
    @Test
    public void apkInEveryDownloadDirIsHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The directories AppDownloader.getOrDownloadApk tries, in its order.
        File[] dirs = {
                new File(app.getExternalCacheDir(), "downloaded-apps"),
                app.getExternalFilesDir("downloaded-apps"),
                new File(app.getCacheDir(), "downloaded-apps"),
                new File(app.getFilesDir(), "downloaded-apps"),
        };
        for (File dir : dirs) {
            dir.mkdirs();
            File apk = new File(dir, "tv.app.apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[]{'P', 'K'});
            }

            AppGlobals.installApk(app, apk.getAbsolutePath());

            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("application/vnd.android.package-archive", started.getType());
            Uri uri = started.getData();
            assertEquals("content", uri.getScheme());
            assertEquals("com.sydavex.cast.fileprovider", uri.getAuthority());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
