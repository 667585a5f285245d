package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydavex.cast.R;

import java.io.File;

/** How a received file is shown in a list: its size as text and its icon or thumbnail. */
public final class FileDisplay {
    private FileDisplay() {
    }

    public static String formatSize(long bytes) {
        Context context = ContextHolder.app();
        return Formatter.formatFileSize(context, Math.max(bytes, 0L));
    }

    /** Pictures and videos get a thumbnail, APKs their app icon, other files the file icon. */
    public static void loadIcon(ImageView view, String path, String type) {
        String kind = type == null || "none".equals(type) ? FileOpener.typeOf(path) : type;
        if ("picture".equals(kind) || "video".equals(kind)) {
            Glide.with(view).load(new File(path)).centerCrop().placeholder(R.drawable.fm_file_icon)
                    .error(R.drawable.fm_file_icon).into(view);
            return;
        }
        Glide.with(view).clear(view);
        if ("apk".equals(kind)) {
            PackageInfo info = view.getContext().getPackageManager().getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                app.sourceDir = path;
                app.publicSourceDir = path;
                view.setImageDrawable(app.loadIcon(view.getContext().getPackageManager()));
                return;
            }
        }
        view.setImageResource(R.drawable.fm_file_icon);
    }
}
