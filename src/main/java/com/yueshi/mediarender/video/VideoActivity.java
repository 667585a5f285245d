package com.yueshi.mediarender.video;

import android.os.Handler;
import android.os.Looper;

import com.hd.player.core.IjkVideoView;

import unnamed.BaseActivity;

/** The renderer's video screen (older package). */
public class VideoActivity extends BaseActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public IjkVideoView videoView;
    public MediaController controller;
}
