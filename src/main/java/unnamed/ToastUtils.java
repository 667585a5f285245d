package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.sydavex.cast.data.model.UpgradeAM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/** Short toasts, and the upgrade dialog. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the upgrade: "升级" downloads its APK into the cache and hands it to the installer. A
     * forced upgrade can't be dismissed; a suggested one has "以后再说".
     */
    public static void showUpgradeDialog(Activity activity, UpgradeAM upgrade) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + upgrade.getCleanVersion())
                .setMessage(upgrade.description)
                .setCancelable(!upgrade.isForce())
                .setPositiveButton("升级", (dialog, which) -> downloadAndInstall(activity, upgrade));
        if (!upgrade.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void downloadAndInstall(Activity activity, UpgradeAM upgrade) {
        Context context = activity.getApplicationContext();
        show(context, "正在下载新版本");
        new Thread(() -> {
            File apk = new File(context.getCacheDir(), "upgrade.apk");
            Request request = new Request.Builder().url(AppUrls.resolve(upgrade.appPath)).build();
            try (Response response = ApiClient.client().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                activity.runOnUiThread(() -> AppGlobals.installApk(context, apk.getPath()));
            } catch (Exception e) {
                activity.runOnUiThread(() -> {
                    show(context, "下载失败");
                    if (upgrade.isForce() && !activity.isFinishing()) {
                        showUpgradeDialog(activity, upgrade);
                    }
                });
            }
        }).start();
    }
}
