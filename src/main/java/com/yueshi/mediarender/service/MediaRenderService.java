package com.yueshi.mediarender.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvinia.jni.PlatinumJniProxy;
import com.fenvinia.video.VideoActivity;
import com.yueshi.mediarender.image.ImageActivity;
import com.yueshi.mediarender.music.MusicActivity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.CastConfig;
import unnamed.CastEventListener;
import unnamed.SessionManager;

/**
 * The DLNA media renderer (yueshi engine) on the native Platinum stack: started by
 * "com.yueshi.start.engine", started anew by "com.yueshi.restart.engine". A control point's
 * media URL opens the music screen for an audio item, the picture screen for an image item, else the video player; play, pause, seek
 * and stop go to it as control broadcasts.
 */
public class MediaRenderService extends Service implements PlatinumJniProxy.ActionListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.yueshi.restart.engine".equals(intent.getAction())) {
            PlatinumJniProxy.stopMediaRender();
        }
        if (!PlatinumJniProxy.isRunning()) {
            CastConfig config = SessionManager.INSTANCE.config;
            String name = config != null ? config.deviceName : CastConfig.defaults().deviceName;
            String uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
            PlatinumJniProxy.setActionListener(this);
            int result = PlatinumJniProxy.startMediaRender(name, uuid);
            CastEventListener listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.onServerUpdate(1, result == 0);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PlatinumJniProxy.stopMediaRender();
        PlatinumJniProxy.setActionListener(null);
        super.onDestroy();
    }

    @Override
    public void onActionReflection(int cmd, String value, String data) {
        CastEventListener listener = SessionManager.INSTANCE.listener;
        switch (cmd) {
            case PlatinumJniProxy.ACTION_SET_URI:
                if (listener != null) {
                    listener.onCastReceive(1);
                }
                Intent player = new Intent(this, screenFor(data))
                        .putExtra("param_metadata_url", value)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    startActivity(player);
                    if (listener != null) {
                        listener.onCastStart(1);
                    }
                } catch (RuntimeException e) {
                    if (listener != null) {
                        listener.onCastFailed(1, String.valueOf(e.getMessage()));
                    }
                }
                break;
            case PlatinumJniProxy.ACTION_PLAY:
                control("com.yueshi.control.play_command", null);
                break;
            case PlatinumJniProxy.ACTION_PAUSE:
                control("com.yueshi.control.pause_command", null);
                break;
            case PlatinumJniProxy.ACTION_SEEK:
                control("com.yueshi.control.seekps_command", value);
                break;
            case PlatinumJniProxy.ACTION_STOP:
                control("com.yueshi.control.stop_command", null);
                if (listener != null) {
                    listener.onCastStop(1);
                }
                break;
        }
    }

    /** The screen for a DIDL-Lite item's upnp:class: audio items get the music screen. */
    static Class<?> screenFor(String didl) {
        if (didl != null && didl.contains("object.item.audioItem")) {
            return MusicActivity.class;
        }
        if (didl != null && didl.contains("object.item.imageItem")) {
            return ImageActivity.class;
        }
        return VideoActivity.class;
    }

    private void control(String action, String relTime) {
        Intent intent = new Intent(action);
        if (relTime != null) {
            intent.putExtra("get_param_seekps", toMillis(relTime));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** A seek target in UPnP's REL_TIME form, H+:MM:SS[.fraction], in milliseconds. */
    static int toMillis(String relTime) {
        String[] parts = relTime.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (int) Math.round(seconds * 1000);
    }
}
