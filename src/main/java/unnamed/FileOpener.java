package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.fenvinia.video.VideoActivity;
import com.sydavex.cast.ui.filemanager.PdfViewerActivity;

import java.io.File;

/**
 * Opens a received file by its type: pictures in ShowPictureActivity, videos in the player, PDFs in
 * PdfViewerActivity, APKs in the system installer, anything else in whatever app views it.
 */
public final class FileOpener {
    private FileOpener() {
    }

    /** "pdf", else the file manager's category of the path: "picture", "video", "apk" or "none". */
    public static String typeOf(String path) {
        return FilterLists.getFileExtension(path).equals("pdf") ? "pdf" : (String) FilterLists.findCategory(path).first;
    }

    /** False (after a toast) when the file is gone or nothing can open it. */
    public static boolean openFile(Context ui, String path, String name) {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) {
            ToastUtils.show(ui, com.sydavex.cast.R.string.file_manager_open_failed);
            return false;
        }
        Intent intent;
        switch (typeOf(path)) {
            case "picture":
                intent = new Intent();
                new PictureIntentAction(ui, file).invoke(intent);
                break;
            case "video":
                intent = new Intent(ui, VideoActivity.class).putExtra("param_metadata_url", file.getAbsolutePath());
                break;
            case "pdf":
                intent = new Intent(ui, PdfViewerActivity.class)
                        .putExtra("extra_path", file.getAbsolutePath())
                        .putExtra("extra_name", name);
                break;
            case "apk":
                try {
                    AppGlobals.installApk(ui, file.getAbsolutePath());
                    return true;
                } catch (RuntimeException e) {
                    ToastUtils.show(ui, com.sydavex.cast.R.string.file_manager_open_failed);
                    return false;
                }
            default:
                try {
                    Uri uri = FileProvider.getUriForFile(ui, ui.getPackageName() + ".fileprovider", file);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime != null ? mime : "*/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (RuntimeException e) {
                    ToastUtils.show(ui, com.sydavex.cast.R.string.file_manager_open_failed);
                    return false;
                }
                break;
        }
        if (!(ui instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ui.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            ToastUtils.show(ui, com.sydavex.cast.R.string.file_manager_open_failed);
            return false;
        }
    }
}
