package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.sydavex.cast.ui.home.remotepush.RemotePushFileRecord;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FILE tab's upload server and the records of received files. */
@RunWith(RobolectricTestRunner.class)
public class UploadServerTest {
    @After
    public void tearDown() {
        ConfigHolder.INSTANCE.stop();
        ConfigHolder.listeners.clear();
        HistoryRepository.instance.items.clear();
    }

    /** Posts the files (name, content, name, content ...) in one request, as a browser's form does. */
    private static int post(int port, String... namesAndContents) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            body.append("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(namesAndContents[i])
                    .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n").append(namesAndContents[i + 1]).append("\r\n");
        }
        return send(port, "multipart/form-data; boundary=XyZ", body + "--XyZ--\r\n");
    }

    private static int send(int port, String contentType, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** A listener that collects the received files and the errors. */
    private static void listen(List<File> ready, List<Throwable> errors) {
        ConfigHolder.listeners.add(new TaskListener() {
            public void showProgress(int sent) { }
            public void resetProgress() { }
            public void onFileReady(File localFile, boolean success) { ready.add(localFile); }
            public void onFileSaved(File savedFile, boolean success) { }
            public void onError(Throwable t) { errors.add(t); }
        });
    }

    @Test
    public void postedFilesLandRenamedRecordedAndReachTheListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<File> ready = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        ConfigHolder.listeners.add(new TaskListener() {
            public void showProgress(int sent) { progress.add(sent); }
            public void resetProgress() { progress.add(-1); }
            public void onFileReady(File localFile, boolean success) { ready.add(localFile); }
            public void onFileSaved(File savedFile, boolean success) { }
            public void onError(Throwable t) { }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ServerTask(2).run(cont));
        int port = ConfigHolder.INSTANCE.getServerPort().getValue();
        assertTrue(port >= 8899);

        assertEquals(200, post(port, "a.jpg", "one"));
        assertEquals(200, post(port, "a.jpg", "two"));

        // Progress and the received files reach the listeners on the main thread
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File first = new File(dir, "a.jpg");
        File second = new File(dir, "a(1).jpg");
        assertEquals("one", read(first));
        assertEquals("two", read(second));
        assertEquals(List.of(first, second), ready);
        // The progress panel hears of each upload on the main thread: reset, then up to 100
        assertEquals(Integer.valueOf(-1), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(2, java.util.Collections.frequency(progress, -1));
        List<RemotePushFileRecord> items = HistoryRepository.instance.items;
        assertEquals(2, items.size());
        RemotePushFileRecord newest = items.get(0);
        assertEquals(second.getAbsolutePath(), newest.path);
        assertEquals("a(1).jpg", newest.name);
        assertEquals("picture", newest.type);
        assertEquals(second.getAbsolutePath(),
                HistoryRepository.instance.prefs.getPreferences().getString(String.valueOf(newest.rcvTime), null));
    }

    @Test
    public void everyFileOfOneRequestIsStoredAndABrokenRequestReportsAnError() throws Exception {
        List<File> ready = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        listen(ready, errors);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ServerTask(2).run(cont));
        int port = ConfigHolder.INSTANCE.getServerPort().getValue();

        assertEquals(200, post(port, "b.txt", "one", "c.txt", "two", "d.txt", "three"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("b.txt", "c.txt", "d.txt"), ready.stream().map(File::getName).collect(Collectors.toList()));
        assertEquals("three", read(ready.get(2)));

        // A form without its boundary can't be read: the panel hears of the error, nothing is stored
        assertEquals(500, send(port, "multipart/form-data", "--XyZ--\r\n"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(3, ready.size());
    }

    @Test
    public void anUploadPastThePushQuotaIsRefusedAndReportedAndASmallerOneStored() throws Exception {
        List<File> ready = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        listen(ready, errors);
        // Received files recorded up to 1000 bytes short of 1 GiB, and a gone one that doesn't count
        HistoryRepository.instance.items.add(new RemotePushFileRecord("big", 1L, (1L << 30) - 1000, "/big", true, "none"));
        HistoryRepository.instance.items.add(new RemotePushFileRecord("gone", 2L, 1L << 30, "/gone", false, "none"));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ServerTask(2).run(cont));
        int port = ConfigHolder.INSTANCE.getServerPort().getValue();

        assertEquals(500, post(port, "big.txt", "x".repeat(1000)));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("内存占用过高，请先清楚无用文件", errors.get(0).getMessage());
        assertEquals("内存占用过高，请先清楚无用文件!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), ready);
        assertEquals(200, post(port, "small.txt", "x".repeat(500)));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("small.txt"), ready.stream().map(File::getName).collect(Collectors.toList()));
        assertEquals(1, errors.size());
    }

    @Test
    public void thirtyNewestRecordsAreKeptAndTheOldestFileDeleted() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File[] files = new File[31];
        for (int i = 0; i < 31; i++) {
            files[i] = new File(dir, "f" + i + ".txt");
            Files.write(files[i].toPath(), new byte[] {1});
            ConfigHolder.INSTANCE.recordFile(files[i].getAbsolutePath(), 1000L + i);
        }
        List<RemotePushFileRecord> items = HistoryRepository.instance.items;
        assertEquals(30, items.size());
        assertEquals(1030L, items.get(0).rcvTime);
        assertEquals(1001L, items.get(29).rcvTime);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(HistoryRepository.instance.prefs.getPreferences().contains("1000"));
    }
}
