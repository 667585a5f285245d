/*
 * Collects cache settings through mutable fields and setExtension, then build() turns them into a
 * CacheConfig. build() measures free space under the app's files directory, picks a usable cache
 * directory and caps the byte limit to that free space. maxEntries and the normalized extension
 * pass through unchanged.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.text.CharsKt;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.StatFs;

import com.sydavex.cast.App;

import java.io.File;

import kotlin.Result;

public final class CacheConfigBuilder {
    public final Context context;
    public long maxBytes;
    public int maxEntries;
    public File directory;
    public String extension = "";

    public CacheConfigBuilder(App app) {
        this.context = app.getApplicationContext();
    }

    public final void setExtension(String ext) {
        // Trims the input, then ensures a single leading dot unless the result is empty: " mp4 "
        // becomes ".mp4", ".tmp" stays ".tmp", and blank input becomes "".
        String e = StringsKt.trim(ext).toString();
        if (e.length() == 0) {
            e = "";
        } else if (e.length() <= 0 || !CharsKt.equals(e.charAt(0), '.', false)) {
            e = "." + e;
        }
        this.extension = e;
    }

    public final CacheConfig build() {
        File dir = this.context.getFilesDir();
        // Fails fast with a NullPointerException if getFilesDir() returned null.
        dir.getClass();
        Object b;
        try {
            StatFs statfs = new StatFs(dir.getAbsolutePath());
            b = statfs.getAvailableBytes();
        } catch (Throwable th) {
            b = ResultKt.createFailure(th);
        }
        // A StatFs failure counts as zero free bytes, which later caps the size to 0.
        if (FailureResult.isFailure(b)) {
            b = 0L;
        }
        long availableBytes = ((Number) b).longValue();
        File storageDir = this.context.getFilesDir();
        File f = new File(storageDir, "cache");
        File dir2 = this.directory;
        if (dir2 == null) {
            dir2 = f;
        }
        // If the chosen directory neither exists nor can be created, the files/cache directory is
        // created and used instead.
        if (!dir2.isDirectory() && !dir2.mkdirs()) {
            f.mkdirs();
            dir2 = f;
        }
        // A positive limit is capped at the free space; otherwise 100 MB, also capped.
        long size = this.maxBytes;
        if (size > 0L) {
            if (size > availableBytes) {
                size = availableBytes;
            }
        } else if (1L > size || size > availableBytes) {
            size = 104857600L;
            if (104857600L > availableBytes) {
                size = availableBytes;
            }
        }
        return new CacheConfig(size, this.extension, dir2, this.maxEntries);
    }

}
