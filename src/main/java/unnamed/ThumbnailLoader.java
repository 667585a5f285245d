package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydavex.cast.R;

import java.io.File;
import java.util.Locale;

/** Pictures of received files: a thumbnail, an app's icon or the icon of the file's kind. */
public final class ThumbnailLoader {
    private ThumbnailLoader() {
    }

    /** Pictures and videos get a thumbnail, an APK its app icon, anything else its kind's icon. */
    public static void loadThumbnail(ImageView view, String path, String classify) {
        int icon = iconOf(classify);
        if ("picture".equals(classify) || "video".equals(classify)) {
            Glide.with(view).load(new File(path)).placeholder(icon).error(icon).centerCrop().into(view);
            return;
        }
        if ("apk".equals(classify)) {
            Context context = view.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                app.sourceDir = path;
                app.publicSourceDir = path;
                view.setImageDrawable(app.loadIcon(pm));
                return;
            }
        }
        view.setImageResource(icon);
    }

    public static void loadIcon(ImageView view, String classify) {
        view.setImageResource(iconOf(classify));
    }

    /** Bytes as B, KB, MB or GB with one decimal above bytes. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private static int iconOf(String classify) {
        if ("picture".equals(classify)) {
            return R.drawable.file_type_picture;
        }
        if ("video".equals(classify)) {
            return R.drawable.file_type_video;
        }
        if ("apk".equals(classify)) {
            return R.drawable.file_type_apk;
        }
        return R.drawable.file_type_other;
    }
}
