/*
 * Fetches an app's APK over HTTP into a per-app directory, reusing a finished file when its stored
 * build key still matches and resuming a leftover ".part" file with a Range request when it can.
 * getOrDownloadApk is the entry point: it picks a writable directory, builds a key from the app's
 * id, update time, version, size and URL, and checks isUpToDate before any network call. Bytes
 * stream into the part file, whose header isValidApk checks, and finalizeDownload moves it to the
 * ".apk" name and records the key in the ".meta" file. Every request goes through the static
 * httpClient, and download is the full fetch used when the server rejects a range.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

import android.content.Context;

import com.sydavex.cast.App;
import com.sydavex.cast.data.model.AppDownloadAM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import kotlin.Result;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AppDownloader {

    /**
     * Shared by download and getOrDownloadApk; assigned once in the static block below.
     */
    public static OkHttpClient httpClient;

    public final Context context;
    /**
     * A LinkedHashSet, so a key is held at most once and insertion order is kept; unregister is
     * the only member here that changes it.
     */
    public final LinkedHashSet<String> activeKeys;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.MINUTES);
        App instance = App.instance;
        App app = instance;
        // Connections go direct: NO_PROXY is set together with the NoProxySelector selector.
        builder.proxy(Proxy.NO_PROXY);
        NoProxySelector selector = NoProxySelector.INSTANCE;
        // The interceptor is added and the client built only when the selector is present;
        // otherwise ErrorReporter is told the selector is null.
        if (selector != null) {
            builder.proxySelector(selector);
            builder.addInterceptor(new AppInterceptor(app, 1));
            httpClient = builder.build();
        } else {
            ErrorReporter.illegalState("proxySelector == null");
        }
    }

    public AppDownloader(Context context) {
        this.context = context;
        activeKeys = new LinkedHashSet<>();
    }

    /**
     * Fetches the whole file from the start with no Range header, truncating partFile, and reports
     * progress only when the server gives a content length. A saved file that fails isValidApk is
     * deleted and reported instead of finalized; otherwise it is moved into place, its key
     * written, and progress ends at 100.
     */
    public static void download(
            AppDownloadAM app,
            File apkFile,
            File partFile,
            File metaFile,
            String buildKey,
            Function1<Integer, ?> progress
    ) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppUrls.downloadUrl(app));
        Request httpRequest = requestBuilder.build();
        Response response = httpClient.newCall(httpRequest).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IllegalStateException(("HTTP " + response.code()).toString());
            } else {
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IllegalStateException("empty response");
                } else {
                    long length = body.contentLength();
                    InputStream stream = body.byteStream();
                    try {
                        // Append is false, so leftover bytes from an earlier attempt are dropped.
                        FileOutputStream output = new FileOutputStream(partFile, false);
                        try {
                            byte[] buffer = new byte[65_536];
                            long written = 0;
                            int lastPercent = -1;
                            int read;
                            while ((read = stream.read(buffer)) >= 0) {
                                output.write(buffer, 0, read);
                                written += read;
                                if (length > 0) {
                                    // Example: length 2,000,000 and written 65,536 give 6,553,600
                                    // / 2,000,000 = 3; the product is taken in long so large files
                                    // do not overflow int, and coerceIn keeps a body longer than
                                    // its declared length from reporting over 100.
                                    int percent = RangesKt.coerceIn((int) ((written * 100L) / length), 0, 100);
                                    // The callback fires only when the whole percentage changes,
                                    // so it is called at most once per percentage value rather
                                    // than once per buffer.
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        progress.invoke(percent);
                                    }
                                }
                            }
                            output.flush();
                        } catch (Throwable error) {
                            // closeFinally closes the stream while keeping the original error as
                            // the one rethrown.
                            CloseableKt.closeFinally(output, error);
                            throw error;
                        }
                        output.close();
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(stream, error);
                        throw error;
                    }
                    stream.close();
                }
            }
        } catch (Throwable error) {
            CloseableKt.closeFinally(response, error);
            throw error;
        }
        // The response is closed before the file check, so the connection is released even when
        // the file is rejected.
        response.close();
        if (!isValidApk(partFile)) {
            partFile.delete();
            ErrorReporter.illegalState("apk too small");
            return;
        }
        finalizeDownload(partFile, apkFile, metaFile, buildKey);
        progress.invoke(100);
    }

    /**
     * Replaces any existing APK with the part file: rename is tried first, and if it fails the
     * part is copied over with overwrite and a 64 KiB buffer, then deleted. The key is written
     * last, so a matching meta file follows a completed move or copy.
     */
    public static void finalizeDownload(File partFile, File apkFile, File metaFile, String buildKey) {
        if (apkFile.exists()) {
            apkFile.delete();
        }
        if (!partFile.renameTo(apkFile)) {
            FilesKt.copyTo(partFile, apkFile, true, 65_536);
            partFile.delete();
        }
        writeMeta(metaFile, buildKey);
    }

    /**
     * True when the APK passes isValidApk and either the meta file holds exactly buildKey, or no
     * key can be read and the APK length equals a positive expectedSize; in that second case the
     * key is written so later checks match directly. A meta file holding a different key gives
     * false.
     */
    public static boolean isUpToDate(File apkFile, File metaFile, String buildKey, long expectedSize) {
        if (isValidApk(apkFile)) {
            String meta = readMeta(metaFile);
            if (Objects.equals(meta, buildKey)) {
                return true;
            } else if (meta == null && expectedSize > 0 && apkFile.length() == expectedSize) {
                writeMeta(metaFile, buildKey);
                return true;
            }
        }
        return false;
    }

    /**
     * Cheap APK check: the file must exist, be at least 1024 bytes, and begin with the bytes 0x50
     * 0x4B. An exception while opening or reading is caught as a failure result.
     */
    public static boolean isValidApk(File file) {
        if (!file.exists() || file.length() < 1024L) {
            return false;
        }
        boolean valid = false;
        Object result;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                byte[] header = new byte[2];
                // ZIP archives start with "PK"
                if (fileInputStream.read(header) == 2 && header[0] == 0x50 && header[1] == 0x4B) {
                    valid = true;
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(fileInputStream, error);
                throw error;
            }
            fileInputStream.close();
            result = valid;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // A failure result maps to false, so an unreadable file counts as invalid.
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (FailureResult.isFailure(result) ? fallback : result);
    }

    /**
     * Returns the trimmed UTF-8 text, or null when the file is missing or reading fails, so
     * callers see both cases as no key.
     */
    public static String readMeta(File file) {
        Object result;
        try {
            File source = file.exists() ? file : null;
            result = source != null
                    ? StringsKt.trim(FilesKt.readText(source, StandardCharsets.UTF_8)).toString()
                    : null;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        return FailureResult.isFailure(result) ? null : (String) result;
    }

    /**
     * Any error while writing is caught and discarded; callers get no signal that the key was not
     * stored.
     */
    public static void writeMeta(File file, String buildKey) {
        try {
            FilesKt.writeText(file, buildKey, StandardCharsets.UTF_8);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    /**
     * Returns the local APK for app, from disk or after a full or resumed download, reporting
     * progress 0 to 100. Returns null when the downloaded file fails the header check or is
     * shorter than the declared size; other errors, including HTTP failures, propagate unchecked.
     */
    public final File getOrDownloadApk(final AppDownloadAM app, final Function1<Integer, ?> progress) {
        try {
            File dir = null;
            File externalCacheDir = this.context.getExternalCacheDir();
            // Roots are tried in this order: external cache, external files, internal cache,
            // internal files; listOfNotNull drops a null external cache root or a null
            // getExternalFilesDir result.
            List<File> candidates = CollectionsKt.listOfNotNull(new File[]{
                    externalCacheDir != null
                            ? new File(externalCacheDir, "downloaded-apps")
                            : null,
                    this.context.getExternalFilesDir("downloaded-apps"),
                    new File(this.context.getCacheDir(), "downloaded-apps"),
                    new File(this.context.getFilesDir(), "downloaded-apps")
            });
            for (File candidate : candidates) {
                File target = candidate;
                try {
                    // A root is taken only if it is or becomes a directory and a probe file ".w"
                    // can be written there; any exception moves on to the next root.
                    if ((target.exists() || target.mkdirs()) && target.isDirectory()) {
                        File probe = new File(target, ".w");
                        FilesKt.writeText(probe, "1", StandardCharsets.UTF_8);
                        probe.delete();
                        // The chosen directory goes through Delays.cleanup before any file name is
                        // built in it.
                        Delays.cleanup(target);
                        dir = target;
                        break;
                    }
                } catch (Throwable e) {
                    // keep trying other roots
                }
            }
            // If no root passes, the internal files directory is used without the probe check.
            if (dir == null) {
                dir = new File(this.context.getFilesDir(), "downloaded-apps");
                dir.mkdirs();
            }
            final File apkFile = new File(dir, (app.getId() + ".apk"));
            final File partFile = new File(dir, (app.getId() + ".apk.part"));
            final File metaFile = new File(dir, (app.getId() + ".meta"));
            // Example: id "7", updatedAt null, version "1.2", size 5000 and URL " u " give
            // "7||1.2|5000|u"; a change in any part makes existing files stale.
            final String buildKey = String.join("|", new String[]{
                    app.getId(),
                    app.getUpdatedAt() != null ? app.getUpdatedAt() : "",
                    app.getVersion() != null ? app.getVersion() : "",
                    String.valueOf(app.getSize()),
                    StringsKt.trim(app.getDownloadUrl()).toString()
            });
            // A valid APK with a matching key needs no network call.
            if (isUpToDate(apkFile, metaFile, buildKey, app.getSize())) {
                progress.invoke(100);
                return apkFile;
            }
            if (apkFile.exists() && !isUpToDate(apkFile, metaFile, buildKey, app.getSize())) {
                apkFile.delete();
            }
            // A part file whose stored key differs belongs to another build, so its bytes cannot
            // be appended to.
            if (partFile.exists() && !Objects.equals(readMeta(metaFile), buildKey)) {
                partFile.delete();
            }
            String appUrl = AppUrls.downloadUrl(app);
            long downloaded = partFile.exists() ? partFile.length() : 0L;
            // A part already at least the declared size is checked rather than requested again: if
            // valid and exactly that size it is finalized, otherwise it is deleted and the
            // transfer starts from zero. Example: size 5000 with a 5200-byte part fails the
            // equality and is discarded.
            if (downloaded > 0 && app.getSize() > 0 && downloaded >= app.getSize()) {
                if (isValidApk(partFile) && (app.getSize() <= 0 || partFile.length() == app.getSize())) {
                    finalizeDownload(partFile, apkFile, metaFile, buildKey);
                    progress.invoke(100);
                    return apkFile;
                }
                partFile.delete();
                downloaded = 0L;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(appUrl);
            if (downloaded > 0) {
                // Resume the partial file from where it stopped
                String range = "bytes=" + downloaded + "-";
                requestBuilder.header("Range", range);
            }
            Request httpRequest = requestBuilder.build();
            Response response = httpClient.newCall(httpRequest).execute();
            int code = response.code();
            if (code == 416) {
                // Range not satisfiable: start over with a full download
                try {
                    partFile.delete();
                    // download sends no Range header, so it fetches from the start; this 416
                    // response is closed after it returns.
                    download(app, apkFile, partFile, metaFile, buildKey, progress);
                } catch (Throwable error) {
                    CloseableKt.closeFinally(response, error);
                    throw error;
                }
                response.close();
                return apkFile;
            }
            try {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException(("HTTP " + code).toString());
                } else {
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IllegalStateException("empty response");
                    } else {
                        // A resume counts only when a Range was sent and the server answered 206;
                        // any other success carries the whole file, so the old part is dropped and
                        // rewritten.
                        boolean isResume = code == 206 && downloaded > 0;
                        if (!isResume && partFile.exists()) {
                            partFile.delete();
                            downloaded = 0L;
                        }
                        String contentRange = response.header("Content-Range");
                        Long totalFromRange = null;
                        long length = body.contentLength();
                        if (contentRange != null) {
                            // The total is the text after '/' in a header such as "bytes
                            // 400000-999999/1000000"; a missing '/' or a "*" total yields no
                            // positive number and is ignored.
                            String text = StringsKt.trim(StringsKt.substringAfter(contentRange, '/', "")).toString();
                            if (text != null) {
                                Long totalValue = StringsKt.toLongOrNull(text);
                                if (totalValue != null && totalValue > 0) {
                                    totalFromRange = totalValue;
                                }
                            }
                        }
                        Long totalBytes = totalFromRange;
                        // The Content-Range total wins; without it, a resumed body adds to the
                        // bytes already on disk. Example: 400,000 on disk and a 600,000-byte body
                        // give length 1,000,000.
                        if (totalBytes != null) {
                            length = totalBytes;
                        } else if (isResume && length > 0L) {
                            length = downloaded + length;
                        }
                        if (length > 0 && downloaded > 0) {
                            // Reports the resumed starting point, capped at 99; 400,000 of
                            // 1,000,000 reports 40.
                            progress.invoke(RangesKt.coerceIn((int) ((downloaded * 100L) / length), 0, 99));
                        }
                        // The key is written before streaming, so a part left by an interrupted
                        // transfer still matches on the next call and can be resumed.
                        writeMeta(metaFile, buildKey);
                        InputStream stream = body.byteStream();
                        try {
                            // Appends when resuming, truncates otherwise.
                            FileOutputStream output = new FileOutputStream(partFile, isResume);
                            try {
                                byte[] buffer = new byte[65_536];
                                // Counting starts at the bytes already on disk, so percentages
                                // cover the whole file.
                                long written = downloaded;
                                int lastPercent = -1;
                                int read;
                                while ((read = stream.read(buffer)) >= 0) {
                                    output.write(buffer, 0, read);
                                    written += read;
                                    if (length > 0) {
                                        int percent = RangesKt.coerceIn((int) ((written * 100L) / length), 0, 100);
                                        if (percent != lastPercent) {
                                            lastPercent = percent;
                                            progress.invoke(percent);
                                        }
                                    }
                                }
                                output.flush();
                            } catch (Throwable error) {
                                CloseableKt.closeFinally(output, error);
                                throw error;
                            }
                            output.close();
                        } catch (Throwable error) {
                            CloseableKt.closeFinally(stream, error);
                            throw error;
                        }
                        stream.close();
                    }
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(response, error);
                throw error;
            }
            response.close();
            if (!isValidApk(partFile)) {
                partFile.delete();
                ErrorReporter.illegalState("apk too small");
                return null;
            }
            // A valid but short part keeps its key so the next call can resume it; null tells the
            // caller no APK is ready.
            if (app.getSize() > 0 && partFile.length() < app.getSize()) {
                writeMeta(metaFile, buildKey);
                ErrorReporter.illegalState("apk incomplete");
                return null;
            }
            finalizeDownload(partFile, apkFile, metaFile, buildKey);
            progress.invoke(100);
            return apkFile;
        } catch (Throwable error) {
            // Every error leaves through sneakyThrow, so checked IOExceptions propagate although
            // the method declares none.
            throw sneakyThrow(error);
        }
    }

    /**
     * Removing a key that is not present leaves the set unchanged.
     */
    public final void unregister(String taskKey) {
        this.activeKeys.remove(taskKey);
    }

    /** A download has ended (done or failed): its key may start again. */
    public final void onDownloadFinished(String taskKey) {
        unregister(taskKey);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
