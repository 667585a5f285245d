package com.yueshi.mediarender.music;

import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import unnamed.ActiveState;
import unnamed.BaseActivity;
import unnamed.MusicControls;
import unnamed.ProgressUpdater;

/** The renderer's music screen (older package). */
public class MusicActivity extends BaseActivity {
    public final ActiveState activeState = new ActiveState();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VideoView player;
    public MusicControls controls;
    public ProgressUpdater avTransport;
    public Object currentItem;
}
