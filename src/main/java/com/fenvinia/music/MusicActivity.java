package com.fenvinia.music;

import android.os.Bundle;
import android.widget.Toast;

import com.sydavex.cast.R;

import unnamed.MusicScreenActivity;
import unnamed.ProgressTracker;
import unnamed.ProgressUpdater;

/**
 * The renderer's music screen (fenvinia package): plays the URL in "param_metadata_url" and
 * follows the control broadcasts. Its handler (MessageDispatchHandler type 6) shows the position
 * (message 1), the network speed (4) and a stall (5) each second, and closes it (3).
 */
public class MusicActivity extends MusicScreenActivity {
    public final ProgressTracker progressState = new ProgressTracker();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(5);
            handler.postDelayed(this, 1000);
        }
    };

    public MusicActivity() {
        super(6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controls.cover = findViewById(R.id.music_cover);
        controls.netPanel = findViewById(R.id.music_net_panel);
        controls.speedPanel = findViewById(R.id.music_speed_panel);
        controls.speedText = findViewById(R.id.music_speed);
        controls.speedTextAlt = findViewById(R.id.music_speed_alt);
        progressView = findViewById(R.id.music_position);
        player.setOnPreparedListener(mp -> {
            controls.progressBar.setMax(player.getDuration());
            controls.durationText.setText(ProgressUpdater.formatPosition(player.getDuration()));
            ProgressUpdater.updateDuration(avTransport, player.getDuration());
            onPlayCommand();
        });
        player.setOnCompletionListener(mp -> onStopWithCode(0));
        player.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, R.string.audio_error, Toast.LENGTH_SHORT).show();
            onStopWithCode(what);
            return true;
        });
        showItem(getIntent());
    }

    @Override
    protected void show(String url) {
        handler.removeMessages(3);
        playerHolder.state = 0;
        ProgressUpdater.notifyState(this, "TRANSITIONING");
        player.setVideoPath(url);
    }

    @Override
    public void onPlayCommand() {
        handler.removeMessages(3);
        player.start();
        playerHolder.state = 1;
        controls.setPaused(false);
        controls.idleView.setVisibility(android.view.View.GONE);
        controls.playingView.setVisibility(android.view.View.VISIBLE);
        ProgressUpdater.notifyState(this, "PLAYING");
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void onPauseCommand() {
        player.pause();
        playerHolder.state = 2;
        ProgressUpdater.notifyState(this, "PAUSED_PLAYBACK");
    }

    @Override
    public void onSeekCommand(int targetTimeMillis) {
        player.seekTo(targetTimeMillis);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onStopWithCode(int errorCode) {
        playerHolder.state = 0;
        handler.removeCallbacks(tick);
        ProgressUpdater.notifyState(this, "STOPPED");
        handler.sendEmptyMessageDelayed(3, 3000);
    }
}
