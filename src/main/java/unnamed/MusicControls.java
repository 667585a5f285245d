package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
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
    /** The screen that owns the controls. */
    public Object owner;
    public ImageView cover;
    public SeekBar progressBar;
    /** True while the user drags the progress bar. */
    public boolean seeking;
    public View netPanel;
    public View speedPanel;
    public TextView speedText;
    public TextView speedTextAlt;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void showItem(Object item) {
        this.item = item;
    }

    public void setCover(Drawable drawable) {
        if (cover != null) cover.setImageDrawable(drawable);
    }

    public void setSeekVisible(boolean visible) {
        if (seekBar != null) seekBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
