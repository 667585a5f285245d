package com.yueshi.mediarender.music.n;

import unnamed.BaseActivity;

/**
 * The older music screen of the yueshi package. playState is the state its muted preview loop
 * (MutedLoopPreparedListener mode 0) reads when prepared.
 */
public class NewMusicActivity extends BaseActivity {
    public static int playState;
}
