package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvinia.ui.SeekView;
import com.fenvinia.video.MediaController;
import com.sydavex.cast.R;

/**
 * The time bar: seek bar, play/pause button and duration; CENTER on either plays or pauses. While the user moves the seek bar,
 * seeking holds off the player's progress; letting go seeks the player there. Focus coming back
 * to the seek bar from the menu returns the controls to the progress state.
 */
public final class ProgressPanel extends ControllerPanel implements SeekView.OnSeekListener {
    public final ConstraintLayout container;
    public final SeekView seekView;
    public final View playButton;
    public final TextView durationView;
    public boolean seeking;

    public ProgressPanel(Context context, MediaController owner, ConstraintLayout container) {
        super(context, owner);
        this.container = container;
        this.seekView = container.findViewById(R.id.video_seek_bar);
        this.playButton = container.findViewById(R.id.video_play_button);
        this.durationView = container.findViewById(R.id.video_duration);
        seekView.listener = this;
        playButton.setOnClickListener(v -> owner.togglePlayPause());
        // CENTER on the seek bar plays or pauses, as the play button does.
        seekView.setOnClickListener(v -> owner.togglePlayPause());
        seekView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && owner.showing && owner.timeBar.getAlpha() < 0.5f
                    && !owner.fadeOutAnimator.isRunning()) {
                owner.showControlsAndFocus();
            }
        });
    }

    @Override
    public void onSeeking(int seconds) {
        seeking = true;
        ((MediaController) owner).resetHideTimer();
    }

    @Override
    public void onSeekEnd(int seconds) {
        MediaController mc = (MediaController) owner;
        if (mc.player != null) mc.player.seekTo(seconds * 1000);
        seekView.progress = seconds;
        seeking = false;
        mc.resetHideTimer();
    }
}
