package com.yueshi.mediarender.music;

import android.os.Bundle;

import unnamed.ActiveState;
import unnamed.CommandDispatcher;
import unnamed.MusicScreenActivity;
import unnamed.ProgressState;

/**
 * The renderer's music screen (older package): plays the URL in "param_metadata_url" and follows
 * the renderer's control broadcasts. Player events reach CommandDispatcher kind 4: prepared
 * (updateProgress), started (onPlaying), paused (onPlayCommand), stop (onPauseCommand),
 * loading (onStopCommand), completed or stopped (onStopped, which closes the screen after 3 s).
 */
public class MusicActivity extends MusicScreenActivity {
    public final ActiveState activeState = new ActiveState();
    public Object currentItem;
    public final ProgressState progressState = new ProgressState();
    private CommandDispatcher events;

    /** Handler type 5: message 3 closes the screen. */
    public MusicActivity() {
        super(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
