package com.fenvinia.music.n;

import android.os.Handler;
import android.os.Looper;

import unnamed.BaseActivity;

/** The renderer's music screen. */
public class NewMusicActivity extends BaseActivity {
    /** The state its muted preview loop (MutedLoopPreparedListener) reads when prepared. */
    public static int playState;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NewMusicFragment musicFragment;
}
