package unnamed;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydavex.cast.R;

/**
 * What the two renderer music screens (MusicActivity of com.fenvinia.music and of
 * com.yueshi.mediarender.music, handler types 6 and 5) share: the layout, the player and its
 * controls, and the transport (ProgressUpdater) that sends them the control commands. Each sets
 * its player listeners in onCreate and then calls showItem(getIntent()).
 */
public abstract class MusicScreenActivity extends RendererActivity implements VideoCommandListener {
    public final PlayerHolder playerHolder = new PlayerHolder();
    public VideoView player;
    public MusicControls controls;
    public TextView progressView;
    public boolean coverLocked;
    public ProgressUpdater avTransport;

    protected MusicScreenActivity(int handlerType) {
        super(handlerType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        player = findViewById(R.id.music_player);
        playerHolder.player = player;
        controls = new MusicControls();
        controls.host = this;
        controls.owner = this;
        controls.seekBar = findViewById(R.id.music_seek);
        controls.progressBar = controls.seekBar;
        controls.durationText = findViewById(R.id.music_duration);
        controls.idleView = findViewById(R.id.music_idle);
        controls.playingView = findViewById(R.id.music_playing);
        avTransport = new ProgressUpdater(this);
        avTransport.setListener(this);
    }

    @Override
    protected void onDestroy() {
        avTransport.release();
        player.stopPlayback();
        super.onDestroy();
    }
}
