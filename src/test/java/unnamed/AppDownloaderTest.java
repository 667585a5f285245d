package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sydavex.cast.data.model.AppDownloadAM;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OPS tab's APK download: resume after a cut, a fresh start when the server ignores it, and refusal of a file that is no APK. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {
    private static final int SIZE = 4096;
    private static final int CUT = 2000;
    private HttpServer server;
    private final List<String> ranges = new ArrayList<>();

    private static byte[] bytes(String start) {
        byte[] b = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) b[i] = (byte) (i * 7);
        System.arraycopy(start.getBytes(), 0, b, 0, start.length());
        return b;
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            byte[] body = bytes(ex.getRequestURI().getPath().startsWith("/bad") ? "<html>" : "PK\3\4");
            // "whole" stands for a server that ignores Range and answers with the whole file
            boolean whole = range != null && ex.getRequestURI().getPath().startsWith("/whole");
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null || whole) {
                    // The first transfer is cut after CUT bytes (chunked, so the end looks clean)
                    ex.sendResponseHeaders(200, 0);
                    out.write(body, 0, ex.getRequestURI().getPath().startsWith("/bad") || whole ? SIZE : CUT);
                } else {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
                    ex.sendResponseHeaders(206, SIZE - from);
                    out.write(body, from, SIZE - from);
                }
            }
        });
        server.start();
        System.setProperty(AppUrls.BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(AppUrls.BASE_URL);
    }

    private static AppDownloadAM app(String id) {
        return new AppDownloadAM(id, id, null, "1.0", "com.example." + id, SIZE, null, null,
                "/" + id + ".apk", null);
    }

    @Test
    public void cutDownloadResumesWithRangeOrStartsOverAndFileThatIsNoApkIsRefused() throws Exception {
        AppDownloader downloader = new AppDownloader(RuntimeEnvironment.getApplication());
        List<Integer> progress = new ArrayList<>();
        try {
            downloader.getOrDownloadApk(app("good"), p -> progress.add(p));
            fail("a cut download must not pass as complete");
        } catch (IllegalStateException expected) {
            assertEquals("apk incomplete", expected.getMessage());
        }
        File apk = downloader.getOrDownloadApk(app("good"), p -> progress.add(p));
        assertEquals(Arrays.asList("null", "bytes=" + CUT + "-"), ranges);
        assertEquals("good.apk", apk.getName());
        assertArrayEquals(bytes("PK\3\4"), Files.readAllBytes(apk.toPath()));
        assertFalse(new File(apk.getParentFile(), "good.apk.part").exists());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        for (int p : progress) assertTrue(p >= 0 && p <= 100);
        // A second call reuses the finished file without a request
        assertEquals(apk, downloader.getOrDownloadApk(app("good"), p -> null));
        assertEquals(2, ranges.size());
        // A new version of the same size is fetched, not taken for the file kept
        try {
            downloader.getOrDownloadApk(new AppDownloadAM("good", "good", null, "1.1", "com.example.good", SIZE, null, null, "/good.apk", null), p -> null);
            fail("the new version must be fetched");
        } catch (IllegalStateException expected) {
            assertEquals("apk incomplete", expected.getMessage());
        }

        try {
            downloader.getOrDownloadApk(app("bad"), p -> null);
            fail("a file that is no APK must be refused");
        } catch (IllegalStateException expected) {
            assertEquals("apk too small", expected.getMessage());
        }
        assertFalse(new File(apk.getParentFile(), "bad.apk").exists());
        assertFalse(new File(apk.getParentFile(), "bad.apk.part").exists());

        // A whole file sent in answer to a resume replaces the part instead of extending it
        try {
            downloader.getOrDownloadApk(app("whole"), p -> null);
            fail("a cut download must not pass as complete");
        } catch (IllegalStateException expected) {
        }
        assertArrayEquals(bytes("PK\3\4"), Files.readAllBytes(downloader.getOrDownloadApk(app("whole"), p -> null).toPath()));
    }
}
