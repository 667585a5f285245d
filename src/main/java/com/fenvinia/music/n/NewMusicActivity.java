package com.fenvinia.music.n;

import android.os.Handler;
import android.os.Looper;

import unnamed.BaseActivity;

/** The renderer's music screen. */
public class NewMusicActivity extends BaseActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public NewMusicFragment musicFragment;
}
