/*
 * Sorts strings into four category bindings and extracts lower-case file extensions. The static
 * block builds the none, apk, video and picture bindings once. findCategory then asks the apk,
 * video and picture matchers in that order and falls back to none. getFileExtension works on a
 * path's base name and does not touch the categories.
 */
package unnamed;

import kotlin.collections.MapsKt;

import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public abstract class FilterLists {
    public static final Set imageExtensions = SetsKt.setOf(new String[]{"jpg", "jpeg", "jfif", "gif", "png", "webp", "heic", "heif", "bmp", "wbmp", "tiff", "tif", "tga", "exif", "fpx", "svg", "cdr", "pcd", "dxf", "ufo"});
    public static final Set videoExtensions = SetsKt.setOf(new String[]{"mpeg", "mp4", "mov", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "avi", "divx", "asf", "flv", "mkv", "mpg", "rmvb", "rm", "wmv", "m2t", "mts", "ts", "m2p", "vob", "xvid", "rv", "pmp", "tp", "trp", "webm", "m2ts", "ssif", "mpe", "m3u8", "iso", "bdmv", "m2v", "mka", "mplt", "f4v", "swf"});
    public static final EmptyStateBinding noneCategory;
    public static final EmptyStateBinding apkCategory;
    public static final EmptyStateBinding videoCategory;
    public static final EmptyStateBinding pictureCategory;

    static {
        Object defaultValue = EmptyStateBinding.DEFAULT_VALUE;
        noneCategory = new EmptyStateBinding(19, "none", new ViewBindAction(4));
        FileNames fileNames = FileNames.INSTANCE;
        apkCategory = new EmptyStateBinding(19, "apk", new SettingFunctionRef());
        videoCategory = new EmptyStateBinding(19, "video", new ViewBindAction(5));
        pictureCategory = new EmptyStateBinding(19, "picture", new ViewBindAction(6));
        MapsKt.mapOf(new Pair<>("none", noneCategory), new Pair<>("apk", apkCategory), new Pair<>("video", videoCategory), new Pair<>("picture", pictureCategory));
    }

    /**
     * Returns "" for null or empty input, and for names with no dot or a trailing dot. Otherwise
     * it returns the text after the last dot, lower-cased with Locale.US so the device locale
     * cannot change letters. Examples: base name "Clip.MP4" gives "mp4", "archive.tar.gz" gives
     * "gz" and "notes." gives "".
     */
    public static String getFileExtension(String str) {
        String extension = null;
        if (str != null && str.length() != 0) {
            FileNames fileNames = FileNames.INSTANCE;
            String baseName = FileNames.getBaseName(str);
            // When getBaseName yields nothing, the fallback cuts after the last '/' and then after
            // the last '\', so "C:\dir\a.txt" becomes "a.txt".
            if (baseName.length() <= 0) {
                String afterSlash = StringsKt.substringAfterLast(str, '/', str);
                baseName = StringsKt.substringAfterLast(afterSlash, '\\', afterSlash);
            }
            int dot = baseName.lastIndexOf('.');
            if (dot > -1 && dot < baseName.length() - 1) {
                extension = baseName.substring(dot + 1);
            }
        }
        if (extension == null) {
            extension = "";
        }
        Locale US = Locale.US;
        String lowerCase = extension.toLowerCase(US);
        return lowerCase;
    }

    /**
     * First match wins, so a string that several matchers accept gets apk before video, and video
     * before picture.
     */
    public static EmptyStateBinding findCategory(String str) {
        if ((Boolean) ((Function1) apkCategory.matcher).invoke(str)) {
            return apkCategory;
        }
        if ((Boolean) ((Function1) videoCategory.matcher).invoke(str)) {
            return videoCategory;
        }
        return (Boolean) ((Function1) pictureCategory.matcher).invoke(str) ? pictureCategory : noneCategory;
    }
}
