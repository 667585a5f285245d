package com.fenvinia.mirror;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvinia.mirror.media.IjkVideoView;
import com.sydavex.cast.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CastBroadcastReceiver;

/**
 * The mirror screen: one video tile per source (intent extra "param"), laid out beside a centre
 * anchor for two or three sources. The local broadcasts com.fenvinia.video.size.change,
 * add.source, del.source and exit.player (extra "param") change it.
 */
public class MirrorActivity extends BaseActivity {
    public static boolean debug;
    public final ArrayList<String> sources = new ArrayList<>();
    public final ArrayList<IjkVideoView> videoViews = new ArrayList<>();
    public RelativeLayout container;
    public View anchorView;
    public boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        container = findViewById(R.id.mirror_container);
        anchorView = findViewById(R.id.mirror_anchor);
        registerLocal(new CastBroadcastReceiver(4, this), "",
                "com.fenvinia.video.size.change", "add.source", "del.source", "exit.player");
        String source = getIntent().getStringExtra("param");
        if (source != null) {
            addSource(source);
            refreshLayout();
        }
    }

    /** Adds a tile for the source after the others. */
    public void addSource(String source) {
        sources.add(source);
        IjkVideoView view = new IjkVideoView(this);
        RelativeLayout.LayoutParams params;
        if (videoViews.isEmpty()) {
            params = new RelativeLayout.LayoutParams(-1, -1);
        } else if (videoViews.size() == 1) {
            params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.ALIGN_LEFT, anchorView.getId());
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params = createTileLayoutParams();
        }
        container.addView(view, params);
        videoViews.add(view);
        view.setVideoPath(source);
    }

    /** First tile on the left half, the second on the right half. */
    public void applyTwoViewLayout() {
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(-1, -1);
        left.addRule(RelativeLayout.LEFT_OF, anchorView.getId());
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoViews.get(0).setLayoutParams(left);
    }

    /** First tile on the left half, the second at the top right, the third below it. */
    public void applyThreeViewLayout() {
        applyTwoViewLayout();
        if (videoViews.size() > 1) {
            RelativeLayout.LayoutParams topRight = new RelativeLayout.LayoutParams(-1, -1);
            topRight.addRule(RelativeLayout.ALIGN_LEFT, anchorView.getId());
            topRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topRight.addRule(RelativeLayout.ABOVE, anchorView.getId());
            videoViews.get(1).setLayoutParams(topRight);
        }
    }

    /** The bottom-right tile of the three-view layout. */
    public RelativeLayout.LayoutParams createTileLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.ALIGN_LEFT, anchorView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, anchorView.getId());
        return params;
    }

    /** With more than one tile each can take focus and shows it. */
    public void refreshLayout() {
        boolean several = videoViews.size() > 1;
        for (IjkVideoView view : videoViews) {
            view.setFocusable(several);
            view.setFocusEffect(several);
        }
        container.requestLayout();
    }

    @Override
    protected void onDestroy() {
        for (IjkVideoView view : videoViews) {
            view.stopPlayback();
        }
        super.onDestroy();
    }
}
