package com.yueshi.mediarender.music;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydavex.cast.R;

import unnamed.ActiveState;
import unnamed.CommandDispatcher;
import unnamed.MessageDispatchHandler;
import unnamed.MusicControls;
import unnamed.PlayerHolder;
import unnamed.ProgressState;
import unnamed.ProgressUpdater;
import unnamed.RendererActivity;
import unnamed.VideoCommandListener;

/**
 * The renderer's music screen (older package): plays the URL in "param_metadata_url" and follows
 * the renderer's control broadcasts. Player events reach CommandDispatcher kind 4: prepared
 * (updateProgress), started (onPlaying), paused (onPlayCommand), stop (onPauseCommand),
 * loading (onStopCommand), completed or stopped (onStopped, which closes the screen after 3 s).
 */
public class MusicActivity extends RendererActivity implements VideoCommandListener {
    public final ActiveState activeState = new ActiveState();
    /** Type 5: message 3 closes the screen. */
    public final MessageDispatchHandler handler = new MessageDispatchHandler(5, this);
    public VideoView player;
    public MusicControls controls;
    public ProgressUpdater avTransport;
    public Object currentItem;
    public boolean coverLocked;
    public final PlayerHolder playerHolder = new PlayerHolder();
    public final ProgressState progressState = new ProgressState();
    public TextView progressView;
    private CommandDispatcher events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        player = findViewById(R.id.music_player);
        controls = new MusicControls();
        controls.host = this;
        controls.seekBar = findViewById(R.id.music_seek);
        controls.durationText = findViewById(R.id.music_duration);
        controls.idleView = findViewById(R.id.music_idle);
        controls.playingView = findViewById(R.id.music_playing);
        events = new CommandDispatcher(4, this);
        player.setOnPreparedListener(mp -> {
            events.updateProgress();
            controls.setSeekVisible(true);
            player.start();
            events.onPlaying();
        });
        player.setOnCompletionListener(mp -> events.onStopped());
        player.setOnErrorListener((mp, what, extra) -> {
            events.showErrorToast();
            return true;
        });
        avTransport = new ProgressUpdater(this);
        avTransport.setListener(this);
        showItem(getIntent());
    }

    @Override
    protected void show(String url) {
        handler.removeMessages(3);
        currentItem = url;
        events.onStopCommand();
        player.setVideoPath(url);
    }

    @Override
    public void onPlayCommand() {
        handler.removeMessages(3);
        player.start();
        events.onPlaying();
    }

    @Override
    public void onPauseCommand() {
        player.pause();
        events.onPlayCommand();
    }

    @Override
    public void onSeekCommand(int targetTimeMillis) {
        player.seekTo(targetTimeMillis);
    }

    @Override
    public void onStopWithCode(int errorCode) {
        events.onPauseCommand();
        events.onStopped();
    }

    @Override
    protected void onDestroy() {
        avTransport.release();
        handler.removeCallbacksAndMessages(null);
        player.stopPlayback();
        super.onDestroy();
    }
}
