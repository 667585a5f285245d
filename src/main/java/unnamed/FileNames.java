/*
 * Recognises file names that carry trailing numeric copy suffixes after a known extension and
 * recovers the name without them. FILE_PATTERN needs at least one suffix, such as "photo.jpg.2" or
 * "a.mp4.1.3", while APK_PATTERN also accepts a bare ".apk". Both are case-insensitive.
 * getBaseName and fileNameOrDefault only compute the cleaned name, and renameToUnique also moves
 * the file on disk to it, avoiding clashes.
 */
package unnamed;

import com.blankj.utilcode.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNames {
    public static final Pattern FILE_PATTERN;
    public static final Pattern APK_PATTERN;
    public static final FileNames INSTANCE;

    /**
     * Returns the name without its numeric suffixes. For example "/x/photo.JPG.2" gives
     * "photo.JPG", "setup.apk" gives "setup.apk" through APK_PATTERN, and a name with no match,
     * such as "notes.md", comes back unchanged. A null or empty path gives "".
     */
    public static String getBaseName(String path) {
        if (path == null || path.length() == 0) {
            return "";
        } else {
            File file = new File(path);
            String name = file.getName();
            Matcher matcher;
            String group;
            if ((matcher = FILE_PATTERN.matcher(name)).matches()) {
                group = matcher.group(1);
                if (group == null) {
                    group = name;
                }

                return group;
            } else if ((matcher = APK_PATTERN.matcher(name)).matches()) {
                group = matcher.group(1);
                if (group == null) {
                    group = name;
                }

                return group;
            } else {
                return name;
            }
        }
    }

    /**
     * Only acts when the file exists and FILE_PATTERN matches. Otherwise, and on any failure while
     * moving, it returns the original path.
     */
    public static File renameToUnique(String path) {
        File oldPath = new File(path);
        if (oldPath.exists()) {
            Matcher matcher = FILE_PATTERN.matcher(oldPath.getName());
            if (matcher.matches()) {
                String basename = matcher.group(1);
                if (basename != null && !basename.equalsIgnoreCase(oldPath.getName())) {
                    File newPath = new File(oldPath.getParentFile(), basename);
                    if (newPath.exists() && !Intrinsics.areEqual(newPath.getAbsolutePath(), oldPath.getAbsolutePath())) {
                        // Group 1 always ends with one of the listed extensions, so extension is
                        // never empty at this point.
                        String extension = StringsKt.substringAfterLast(basename, '.', "");
                        if (extension.length() > 0) {
                            String suffix = ".".concat(extension);
                            if (basename.endsWith(suffix)) {
                                basename = basename.substring(0, basename.length() - suffix.length());
                            }
                        }
                        int index = 1;

                        // append "(n)" until the name is free
                        while (newPath.exists()) {
                            String candidate = basename + '(' + index + ")." + extension;
                            newPath = new File(oldPath.getParentFile(), candidate);
                            ++index;
                        }
                    }

                    try {
                        // renameTo fails across file systems, so FileUtils.moveFile is the
                        // fallback. Only an exception from it makes the method return the old
                        // path.
                        if (oldPath.renameTo(newPath)) {
                            return newPath;
                        }
                        FileUtils.moveFile(oldPath, newPath, null);
                        return newPath;
                    } catch (Throwable e) {
                        return oldPath;
                    }
                }
            }
        }

        return oldPath;
    }


    static {
        INSTANCE = new FileNames();
        // Flag 2 is Pattern.CASE_INSENSITIVE. In FILE_PATTERN the suffix group uses "+", so a bare
        // "photo.jpg" does not match.
        FILE_PATTERN = Pattern.compile("^(.+\\.(apk|png|jpg|jpeg|gif|bmp|webp|mp4|mkv|avi|mov|flv|mp3|flac|wav|pdf|docx|doc|xlsx|xls|pptx|ppt|txt|zip))(\\.\\d+)+$", 2);
        APK_PATTERN = Pattern.compile("^(.+\\.apk)(\\.\\d+)*$", 2);
    }


    /**
     * Like getBaseName, but returns defaultName instead of the raw name when neither pattern
     * matches. For example "video.mkv.4" gives "video.mkv", and "readme" gives defaultName.
     */
    public static String fileNameOrDefault(String path, String defaultName) {
        String name = new File(path).getName();
        Matcher matcher = FILE_PATTERN.matcher(name);
        String group;
        if (matcher.matches()) {
            group = matcher.group(1);
            if (group != null) {
                return group;
            }
        } else {
            Matcher apkMatcher = APK_PATTERN.matcher(name);
            if (apkMatcher.matches()) {
                group = apkMatcher.group(1);
                if (group != null) {
                    return group;
                }
            }
        }

        return defaultName;
    }
}
