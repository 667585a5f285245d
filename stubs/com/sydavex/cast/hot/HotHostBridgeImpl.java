/*
 * Stand-in for the hot-update module's host bridge (com.sydavex.cast.hot), which isn't in the tree:
 * it keeps the host info it is given and shows a bitmap in a dialog's image view.
 */
package com.sydavex.cast.hot;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class HotHostBridgeImpl {
    public volatile String host;
    public volatile String info;

    public static void updateHostInfo(HotHostBridgeImpl bridge, String host, String info) {
        bridge.host = host;
        bridge.info = info;
    }

    public static void showBitmapDialog(Bitmap bitmap, AlertDialog dialog, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
