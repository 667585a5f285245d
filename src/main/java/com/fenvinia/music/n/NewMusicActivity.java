package com.fenvinia.music.n;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sydavex.cast.R;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;
import unnamed.CommandDispatcher;

/**
 * The renderer's now-playing screen for audio that the fenvinia engine plays itself: the cover,
 * metadata and sender address come as control broadcasts (com.fenvinia.control.*), which
 * CastBroadcastReceiver hands to CommandDispatcher kind 7; a stop closes it 1.5 s later
 * (message 1) unless new cover or metadata arrive first.
 */
public class NewMusicActivity extends BaseActivity {
    /** The state its muted preview loop (MutedLoopPreparedListener) reads when prepared. */
    public static int playState;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1) {
            finish();
        }
        return true;
    });
    public NewMusicFragment musicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_music);
        musicFragment = new NewMusicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.new_music_container, musicFragment).commitNow();
        registerLocal(new CastBroadcastReceiver(7, new CommandDispatcher(7, this)), "com.fenvinia.control.", "cover",
                "pause_command", "metadata", "stop_music_command", "stop_command", "play_command", "ipaddr", "seekps_command");
        playState = 1;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        playState = 0;
        super.onDestroy();
    }
}
