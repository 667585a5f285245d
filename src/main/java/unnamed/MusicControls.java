package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/** The music screen's controls. */
public class MusicControls {
    public Object host;
    public SeekBar seekBar;
    public TextView durationText;
    public View idleView;
    public View playingView;
    public boolean paused;
    public Object item;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void showItem(Object item) {
        this.item = item;
    }

    public void setSeekVisible(boolean visible) {
        if (seekBar != null) seekBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
