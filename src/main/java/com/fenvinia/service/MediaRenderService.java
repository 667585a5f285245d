package com.fenvinia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.CastEventListener;
import unnamed.SessionManager;
import unnamed.XileCastHelper;

/**
 * The AirPlay renderer (fenvinia engine): started by "com.fenvinia.start.engine". Once up it
 * announces itself ("reg.airplay"), which makes XileCastService register it with DNS-SD; when it
 * stops it withdraws ("unreg.airplay").
 */
public class MediaRenderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager.holder.state.kindOne = 1;
        CastEventListener listener = SessionManager.INSTANCE.listener;
        if (listener != null) {
            listener.onServerUpdate(2, true);
        } else {
            XileCastHelper.updateAirplayResult();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reg.airplay"));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SessionManager.holder.state.kindOne = -1;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("unreg.airplay"));
        super.onDestroy();
    }
}
