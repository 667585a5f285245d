package com.fenvinia.image;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sydavex.cast.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.BaseActivity;
import unnamed.FocusKeyHandler;
import unnamed.ImageLoadTask;

/**
 * The renderer's picture screen: fetches the picture in "param_metadata_url" (a URL or a local
 * path) and shows it fitted to the screen (ImageLoadTask kind 0).
 */
public class ImageActivity extends BaseActivity {
    public FocusKeyHandler keyHandler;
    public int maxWidth;
    public int maxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        keyHandler = new FocusKeyHandler(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        load(intent);
    }

    private void load(Intent intent) {
        String url = intent.getStringExtra("param_metadata_url");
        if (url == null) {
            return;
        }
        ((android.view.View) keyHandler.keyNav).setVisibility(android.view.View.VISIBLE);
        File target = new File(getCacheDir(), "renderer-image");
        new Thread(() -> {
            boolean ok;
            String path = url;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                ok = download(url, target);
                path = target.getAbsolutePath();
            } else {
                ok = new File(url).isFile();
            }
            ImageLoadTask task = new ImageLoadTask(this, ok, path);
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    task.run();
                }
            });
        }, "renderer image").start();
    }

    private static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
