package com.yueshi.mediarender.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydavex.cast.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;
import unnamed.MessageDispatchHandler;

/**
 * The older picture screen (yueshi package): shows the picture in "param_metadata_url",
 * downsampled to the screen, and closes on the renderer's stop command.
 */
public class ImageActivity extends BaseActivity {
    public final MessageDispatchHandler handler = new MessageDispatchHandler(1, this);
    private ImageView imageView;
    private View loadingView;
    private CastBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        imageView = findViewById(R.id.iv_file_menu);
        loadingView = findViewById(R.id.menu_container);
        receiver = new CastBroadcastReceiver(6, new com.fenvinia.image.ImageActivity.StopCloses(handler));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, com.fenvinia.image.ImageActivity.controlFilter());
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        String url = intent.getStringExtra("param_metadata_url");
        if (url == null) {
            return;
        }
        handler.removeMessages(2);
        loadingView.setVisibility(View.VISIBLE);
        File target = new File(getCacheDir(), "cast_image_old");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        new Thread(() -> {
            Bitmap bitmap = null;
            if (com.fenvinia.image.ImageActivity.fetch(url, target)) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(target.getPath(), bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Math.max(1, Math.max(bounds.outWidth / Math.max(metrics.widthPixels, 1),
                        bounds.outHeight / Math.max(metrics.heightPixels, 1)));
                bitmap = BitmapFactory.decodeFile(target.getPath(), options);
            }
            Bitmap shown = bitmap;
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (shown == null) {
                    Toast.makeText(this, R.string.image_decode_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                imageView.setImageBitmap(shown);
            });
        }, "ImageFetch").start();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
