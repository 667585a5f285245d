package com.fenvinia.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvinia.jni.AirplayJniProxy;
import com.fenvinia.mirror.MirrorActivity;
import com.fenvinia.music.n.NewMusicActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.ActivityTracker;
import unnamed.CastConfig;
import unnamed.CastEventListener;
import unnamed.SessionManager;
import unnamed.XileCastHelper;

/**
 * The AirPlay renderer (fenvinia engine): started by "com.fenvinia.start.engine", it runs the
 * AirPlay receiver on the announced port. Once up it announces itself ("reg.airplay"), which makes
 * XileCastService register it with DNS-SD; when it stops it withdraws ("unreg.airplay") and an
 * open mirror screen exits. A phone's mirroring opens the mirror screen with its stream (add.source
 * when the screen is up) and its end removes the stream (del.source); a phone's music opens the
 * music screen, which then takes its address, metadata, cover, play, pause, seek and stop as
 * control broadcasts.
 */
public class MediaRenderService extends Service implements AirplayJniProxy.ActionListener {
    private static final String CONTROL = "com.fenvinia.control.";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager.holder.state.kindOne = 1;
        CastConfig config = SessionManager.INSTANCE.config;
        int port = config != null ? config.airplayPort : CastConfig.AIRPLAY_PORT;
        boolean serving = AirplayJniProxy.startReceiver(port, this) == 0 || AirplayJniProxy.port() != -1;
        CastEventListener listener = SessionManager.INSTANCE.listener;
        if (listener != null) {
            listener.onServerUpdate(2, serving);
        } else {
            XileCastHelper.updateAirplayResult();
        }
        if (serving) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reg.airplay"));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AirplayJniProxy.stopReceiver();
        SessionManager.holder.state.kindOne = -1;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("unreg.airplay"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("exit.player"));
        super.onDestroy();
    }

    /** The receiver calls up from its own threads; the screens are started on the main thread. */
    @Override
    public void onAirplayAction(int cmd, String value, byte[] data) {
        handler.post(() -> act(cmd, value, data));
    }

    private void act(int cmd, String value, byte[] data) {
        LocalBroadcastManager bus = LocalBroadcastManager.getInstance(this);
        CastEventListener listener = SessionManager.INSTANCE.listener;
        switch (cmd) {
            case AirplayJniProxy.MIRROR_START:
                open((mirrorShown() ? new Intent("add.source") : new Intent(this, MirrorActivity.class))
                        .putExtra("param", value));
                break;
            case AirplayJniProxy.MIRROR_STOP:
                bus.sendBroadcast(new Intent("del.source").putExtra("param", value));
                if (listener != null) {
                    listener.onCastStop(2);
                }
                break;
            case AirplayJniProxy.MUSIC_START:
                // The screen takes the phone's address once it is up.
                Intent address = new Intent(CONTROL + "ipaddr").putExtra("get_param_ipaddr", value);
                ActivityTracker.resumeListeners.add(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (ActivityTracker.resumedActivity instanceof NewMusicActivity) {
                            ActivityTracker.resumeListeners.remove(this);
                            bus.sendBroadcast(address);
                        }
                        return Unit.INSTANCE;
                    }
                });
                open(new Intent(this, NewMusicActivity.class));
                break;
            case AirplayJniProxy.MUSIC_METADATA:
                bus.sendBroadcast(new Intent(CONTROL + "metadata").putExtra("get_param_metadata", value));
                break;
            case AirplayJniProxy.MUSIC_COVER:
                bus.sendBroadcast(new Intent(CONTROL + "cover").putExtra("get_param_cover", data));
                break;
            case AirplayJniProxy.MUSIC_PLAY:
                bus.sendBroadcast(new Intent(CONTROL + "play_command"));
                break;
            case AirplayJniProxy.MUSIC_PAUSE:
                bus.sendBroadcast(new Intent(CONTROL + "pause_command"));
                break;
            case AirplayJniProxy.MUSIC_SEEK:
                bus.sendBroadcast(new Intent(CONTROL + "seekps_command").putExtra("get_param_seekps", Integer.parseInt(value)));
                break;
            case AirplayJniProxy.MUSIC_STOP:
                bus.sendBroadcast(new Intent(CONTROL + "stop_music_command"));
                if (listener != null) {
                    listener.onCastStop(2);
                }
                break;
        }
    }

    private static boolean mirrorShown() {
        for (Activity activity : ActivityTracker.aliveActivities) {
            if (activity instanceof MirrorActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** A cast reaching its screen: the screen started, or the broadcast to the open one sent. */
    private void open(Intent intent) {
        CastEventListener listener = SessionManager.INSTANCE.listener;
        if (listener != null) {
            listener.onCastReceive(2);
        }
        try {
            if (intent.getComponent() == null) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
            if (listener != null) {
                listener.onCastStart(2);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onCastFailed(2, String.valueOf(e.getMessage()));
            }
        }
    }
}
