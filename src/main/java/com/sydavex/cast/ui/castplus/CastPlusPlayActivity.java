/*
 * Full-screen playback screen for CastPlus. It publishes its HiSightSurfaceView in a static field
 * and attaches a surface callback and key and click handlers. It listens for the hide-play and
 * network-quality broadcasts from CastPlusService. Any touch shows the controls and schedules them
 * to hide after 3500 ms. When stopped, the activity clears the window flag, tells the service to
 * disconnect unless finishOnStop is false, unregisters its receiver and finishes.
 */
package com.sydavex.cast.ui.castplus;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.castpluskit.HiSightSurfaceView;
import com.sydavex.cast.CastPlusService;

import kotlin.Result;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;
import unnamed.ClickHandler;
import unnamed.FailureResult;
import unnamed.HideControlsRunnable;
import unnamed.KeyHandler2;
import unnamed.LogLevel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PlayActivityBinding;
import unnamed.SurfaceCallback;

public final class CastPlusPlayActivity extends BaseActivity {

    /**
     * Static and set on every onCreate. onDestroy clears it when it still points to that
     * activity's view.
     */
    public static HiSightSurfaceView surfaceView;

    public static boolean isPlaying;

    public final HideControlsRunnable hideControlsTask;

    public PlayActivityBinding binding;

    /**
     * True by default, so onStop tells the service to disconnect; when false, onStop only
     * unregisters and finishes.
     */
    public boolean finishOnStop;

    /**
     * Registered in onCreate and unregistered in onStop rather than onDestroy.
     */
    public CastBroadcastReceiver mediaReceiver;

    public final SurfaceCallback surfaceCallback;

    public CastPlusPlayActivity() {
        this.finishOnStop = true;
        this.surfaceCallback = new SurfaceCallback(this);
        this.hideControlsTask = new HideControlsRunnable(1, this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // getClass() throws on a null event before any handling.
        event.getClass();
        // Removing the pending hide task before reposting makes the 3500 ms countdown start from
        // the latest qualifying touch, so touches one second apart keep the controls visible.
        if (event.getActionMasked() == 0) {
            if (this.binding != null) {
                this.binding.primary.setVisibility(View.VISIBLE);
                this.binding.primary.removeCallbacks(this.hideControlsTask);
                this.binding.primary.postDelayed(this.hideControlsTask, 3500);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = PlayActivityBinding.inflate(getLayoutInflater(), null);
        setContentView(this.binding.root);
        // A newer instance overwrites an older one's view here.
        surfaceView = this.binding.secondary;
        CastBroadcastReceiver receiver = new CastBroadcastReceiver(2, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CastPlusService.actionHidePlay);
        filter.addAction(CastPlusService.actionNetworkQuality);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        this.mediaReceiver = receiver;
        HiSightSurfaceView surfaceViewLocal = this.binding.secondary;
        surfaceViewLocal.setSecure(false);
        surfaceViewLocal.getHolder().addCallback(this.surfaceCallback);
        this.binding.secondary.setOnKeyListener(new KeyHandler2(1, this));
        this.binding.primary.setOnClickListener(new ClickHandler(3, this));
    }

    @Override
    public final void onDestroy() {
        if (this.binding != null) {
            this.binding.primary.removeCallbacks(this.hideControlsTask);
            // Clears the static only while it still holds this instance's view, so a replacement
            // activity created before this one is destroyed keeps its surface.
            if (surfaceView == this.binding.secondary) {
                surfaceView = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getWindow().clearFlags(128);
        if (this.finishOnStop) {
            // The log message is assembled but not written anywhere.
            if (2 >= LogLevel.threshold) {
                StringsKt.isBlank("CastPlusService");
                Object result;
                try {
                    result = "Finish is self behavior, send broadcast to service.";
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                Throwable failure = FailureResult.exceptionOrNull(result);
                String message = (String) (failure != null ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : result);
            }
            // Sent through the local broadcaster, so only receivers registered with it in this
            // process get the disconnect.
            Intent intent = new Intent(CastPlusService.actionDisconnect);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        if (this.mediaReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mediaReceiver);
        }
        this.mediaReceiver = null;
        // finish() runs on every stop, so leaving the screen always ends the activity instead of
        // leaving it in the back stack.
        finish();
    }
}
