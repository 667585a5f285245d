package com.fenvinia.image;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.sydavex.cast.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CastBroadcastReceiver;
import unnamed.FocusKeyHandler;
import unnamed.ImageLoadTask;
import unnamed.RendererActivity;
import unnamed.VideoControlListener;

/**
 * The renderer's picture screen: fetches the picture in "param_metadata_url" (a URL or a file
 * path) on a thread, then ImageLoadTask decodes it to fit the screen. The renderer's stop command
 * (com.yueshi.control.stop_command) closes it.
 */
public class ImageActivity extends RendererActivity {
    public FocusKeyHandler keyHandler;
    public int maxWidth;
    public int maxHeight;
    private int fetchGeneration;

    public ImageActivity() {
        this(2);
    }

    /** handlerType: 2 here, 1 for the yueshi picture screen; both close the screen on message 2. */
    protected ImageActivity(int handlerType) {
        super(handlerType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
        keyHandler = new FocusKeyHandler(this);
        registerLocal(new CastBroadcastReceiver(6, new StopCloses(handler)), "com.yueshi.control.",
                "pause_command", "stop_command", "play_command", "seekps_command");
        showItem(getIntent());
    }

    @Override
    protected void show(String url) {
        handler.removeMessages(2);
        ((View) keyHandler.keyNav).setVisibility(View.VISIBLE);
        final int generation = ++fetchGeneration;
        File target = new File(getCacheDir(), "cast_image");
        File part = new File(getCacheDir(), "cast_image." + generation);
        new Thread(() -> {
            boolean fetched = fetch(url, part);
            runOnUiThread(() -> {
                if (generation != fetchGeneration) {
                    part.delete();
                    return;
                }
                boolean ok = fetched && part.renameTo(target);
                if (!ok) {
                    part.delete();
                }
                if (!isDestroyed()) {
                    new ImageLoadTask(this, ok, target.getPath()).run();
                }
            });
        }, "ImageFetch").start();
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
