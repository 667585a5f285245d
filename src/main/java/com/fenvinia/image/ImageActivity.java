package com.fenvinia.image;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydavex.cast.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;
import unnamed.FocusKeyHandler;
import unnamed.ImageLoadTask;
import unnamed.MessageDispatchHandler;
import unnamed.VideoControlListener;

/**
 * The renderer's picture screen: fetches the picture in "param_metadata_url" (a URL or a file
 * path) on a thread, then ImageLoadTask decodes it to fit the screen. The renderer's stop command
 * (com.yueshi.control.stop_command) closes it.
 */
public class ImageActivity extends BaseActivity {
    public final MessageDispatchHandler handler = new MessageDispatchHandler(2, this);
    public FocusKeyHandler keyHandler;
    public int maxWidth;
    public int maxHeight;
    private CastBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
        keyHandler = new FocusKeyHandler(this);
        receiver = new CastBroadcastReceiver(6, new StopCloses(handler));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, controlFilter());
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
        ((View) keyHandler.keyNav).setVisibility(View.VISIBLE);
        File target = new File(getCacheDir(), "cast_image");
        new Thread(() -> {
            boolean ok = fetch(url, target);
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    new ImageLoadTask(this, ok, target.getPath()).run();
                }
            });
        }, "ImageFetch").start();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The yueshi renderer's control commands. */
    public static IntentFilter controlFilter() {
        IntentFilter filter = new IntentFilter();
        for (String command : new String[] {"pause_command", "stop_command", "play_command", "seekps_command"}) {
            filter.addAction("com.yueshi.control." + command);
        }
        return filter;
    }

    /** Copies the picture at url (http(s), file: or a path) to target; false when that fails. */
    public static boolean fetch(String url, File target) {
        try {
            InputStream in;
            HttpURLConnection connection = null;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return false;
                }
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** A picture has no transport: only stop matters, and it closes the screen (message 2). */
    public static final class StopCloses implements VideoControlListener {
        private final android.os.Handler handler;

        public StopCloses(android.os.Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onSeek(int positionMillis) {
        }
    }
}
