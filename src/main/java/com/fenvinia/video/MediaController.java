/*
 * Builds a remote-control playback overlay over an IjkVideoView, with a top bar for the title and
 * an optional back button, and a bottom bar holding a time/seek panel, an episode grid and a speed
 * grid, each driven by its own panel helper. show() and showMenu() slide the bars in and set
 * showing. hideControls() slides them out and drops every queued handler message. updateInfo()
 * refreshes the title and progress and restarts the delayed message 1. Two 180 ms animators share
 * setControlsAlpha to cross-fade between the time bar and the speed grid while raising the episode
 * grid. The host must assign player before the scale, play/pause and progress calls do anything.
 */
package com.fenvinia.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.fenvinia.ui.SeekView;
import com.hd.player.core.IjkVideoView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BuildersKt;
import unnamed.CallbackHandler;
import unnamed.ControllerAnimatorListener;
import unnamed.ControllerPanel;
import unnamed.ControllerTask;
import unnamed.MediaGridController;
import unnamed.MediaInfo;
import unnamed.MenuCategory;
import unnamed.MenuOption;
import unnamed.MenuRegistry;
import unnamed.OptionGridPanel;
import unnamed.ProgressPanel;
import unnamed.TaskRunnable;
import unnamed.TypeInstantiator;

public class MediaController extends FrameLayout {

    /**
     * Slide distance for both bars: hiding moves the top bar up by this much and the bottom bar
     * down by it; it is converted from 56 dp to pixels once, at class load.
     */
    public static final int TOP_BAR_HEIGHT = (int) TypeInstantiator.dpToPx(56.0F);
    /**
     * Ends of the episode grid's bottom margin range; setControlsAlpha interpolates between this
     * value at fraction 0 and BOTTOM_MARGIN_MAX at fraction 1.
     */
    public static final int BOTTOM_MARGIN_MIN = (int) TypeInstantiator.dpToPx(48.0F);
    public static final int BOTTOM_MARGIN_MAX = (int) TypeInstantiator.dpToPx(186.0F);
    /**
     * Handler for this overlay's delayed messages; resetHideTimer queues message 1 on it and
     * hideControls drops everything queued.
     */
    public final CallbackHandler handler;
    /**
     * Assigned by the host after inflation; each player-facing method returns early while it is
     * null.
     */
    public IjkVideoView player;
    /**
     * True from show() or showMenu() until hideControls(); the activity reads it to decide whether
     * keys are intercepted or passed to the focused panel.
     */
    public boolean showing;
    public int scaleIndex;
    /**
     * Index into MenuRegistry category 1 that applyCurrentScale reads; it is reset to 0 there when
     * out of range.
     */
    public int speedIndex;
    public MenuCategory scaleItem;
    public MediaInfo mediaInfo;
    public int mode;
    public final FrameLayout topBar;
    public final TextView titleView;
    public final ImageView backButton;
    public final ConstraintLayout bottomBar;
    public final ConstraintLayout timeBar;
    public final HorizontalGridView episodeList;
    public final HorizontalGridView speedList;
    public final ProgressPanel progressHelper;
    public final OptionGridPanel episodeHelper;
    public final MediaGridController speedHelper;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;
    /**
     * Pointer position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
     */
    public float downX, downY;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, wires the three panel helpers to their grids, and builds
     * both cross-fade animators and the bar click handlers.
     */
    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        this.showing = false;

        handler = new CallbackHandler(this, 0);

        // attachToRoot is true, so the returned view is this FrameLayout and both bars are looked
        // up inside it.
        View view = LayoutInflater.from(context).inflate(2131492913, this, true);

        topBar = view.findViewById(2131297048);

        titleView = topBar.findViewById(2131297045);
        ImageView backButton = topBar.findViewById(2131297059);
        // When the layout has no back button, one is built in code: its width comes from a
        // dimension resource, it fills the height at the start edge, it is not focusable so D-pad
        // focus stays on the panels, and it stays hidden until showBackButton().
        if (backButton == null) {
            backButton = new ImageView(context);
            int marginStart = getResources().getDimensionPixelSize(2131100359);
            FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(marginStart, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
            backButton.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            backButton.setId(2131297059);
            backButton.setFocusable(false);
            backButton.setFocusableInTouchMode(false);
            backButton.setContentDescription("关闭");
            backButton.setVisibility(GONE);
            topBar.addView(backButton, backParams);
        }
        if (backButton != null) {
            VectorDrawableCompat drawable = null;
            // If loading the vector throws or returns null, the plain image resource is set
            // instead.
            try {
                drawable = VectorDrawableCompat.create(getResources(), 2131165381, context.getTheme());
            } catch (Throwable ignored) {
            }
            if (drawable != null) {
                backButton.setImageDrawable(drawable);
            } else {
                backButton.setImageResource(2131165381);
            }
            backButton.setOnClickListener(v -> {
                this.hideControls();
            });
        }
        this.backButton = backButton;

        bottomBar = view.findViewById(2131296467);

        timeBar = bottomBar.findViewById(2131296874);
        episodeList = bottomBar.findViewById(2131297007);
        speedList = bottomBar.findViewById(2131296847);

        // Each helper gets this controller as owner and later casts it back to call onItemFocused.
        progressHelper = new ProgressPanel(context, this, timeBar);
        episodeHelper = new OptionGridPanel(context, this, episodeList);
        speedHelper = new MediaGridController(context, this, speedList);

        // Runs 0 to 1 over 180 ms and ends with the time bar transparent, the speed grid opaque
        // and the episode grid raised; showMenuFocus starts it.
        ValueAnimator inAnimator = ValueAnimator.ofFloat(0f, 1f);
        inAnimator.setDuration(180);
        inAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            this.setControlsAlpha(fraction);
        });
        inAnimator.addListener(new ControllerAnimatorListener(this, 0));
        fadeInAnimator = inAnimator;

        // Runs 1 to 0, reversing the cross-fade back to the time bar; showControlsAndFocus starts
        // it, and the listener's tag separates it from the fade-in.
        ValueAnimator outAnimator = ValueAnimator.ofFloat(1f, 0f);
        outAnimator.setDuration(180);
        outAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            this.setControlsAlpha(fraction);
        });
        outAnimator.addListener(new ControllerAnimatorListener(this, 1));
        fadeOutAnimator = outAnimator;

        // A click on the top bar opens the overlay, focuses the seek bar and tells the episode
        // grid that focus came from the progress panel.
        topBar.setOnClickListener(v -> {
            show();
            bottomBar.setVisibility(VISIBLE);
            progressHelper.seekView.requestFocus();
            this.onItemFocused(this.progressHelper);
        });

        // A click on the bottom bar background closes the overlay.
        bottomBar.setOnClickListener(v -> {
            this.hideControls();
        });
    }

    /**
     * Drives the whole cross-fade from one animated fraction. For example, fraction 0.5 gives the
     * time bar and the speed grid alpha 0.5 each, and the episode grid a bottom margin of 48 +
     * (186 − 48) × 0.5 = 117 dp in pixels. Reassigning the layout params is what makes the new
     * margin take effect.
     */
    public final void setControlsAlpha(float fraction) {
        timeBar.setAlpha(1f - fraction);
        speedList.setAlpha(fraction);

        android.view.View episodeList = this.episodeList;
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) episodeList.getLayoutParams();
        layoutParams.bottomMargin = (int) (BOTTOM_MARGIN_MIN + ((BOTTOM_MARGIN_MAX - BOTTOM_MARGIN_MIN) * fraction));
        episodeList.setLayoutParams(layoutParams);
    }

    /**
     * Tells the episode grid which neighbour focus arrived from: false for the progress panel,
     * true for the speed grid. Any other panel, the episode grid included, leaves the grid's
     * direction unchanged.
     */
    public final void onItemFocused(ControllerPanel item) {
        boolean isBackward;
        if (item instanceof ProgressPanel) {
            isBackward = false;
        } else if (item instanceof MediaGridController) {
            isBackward = true;
        } else {
            return;
        }
        episodeHelper.updateFocusDirection(isBackward);
    }

    /**
     * Applies the option at speedIndex in MenuRegistry category 1 as the player's scale mode. An
     * out-of-range index falls back to 0 and is stored back; without a player this does nothing.
     */
    public final void applyCurrentScale() {
        if (this.player == null) return;
        MenuCategory category = MenuRegistry.categories.get(1);
        ArrayList<MenuOption> options = category.options;
        int index = speedIndex;
        if (index < 0 || index >= options.size()) {
            index = 0;
            speedIndex = index;
        }
        MenuOption option = options.get(index);
        // The option value is unboxed as an int, so this category must hold Integer values. For
        // example, chosen mode 3 is preceded by mode 2, and any other chosen mode by mode 3.
        int modeToApply = (int) option.value;
        // Switch to another mode first so the chosen one is applied again.
        int tempMode = modeToApply == 3 ? 2 : 3;
        // Any throwable is logged and swallowed, and the remaining calls in the block are skipped.
        try {
            player.setScaleMode(tempMode);
            player.setScaleMode(modeToApply);
            player.requestLayout();
        } catch (Throwable t) {
            new StringBuilder("NewMediaController applyCurrentScale: ").append(t.getMessage());
            BuildersKt.log();
        }
    }

    /**
     * Toggles on the current state, then sets the play button background from the state read
     * before the toggle. That picks the same icon updateProgress would pick for the new state:
     * playing before means paused now.
     */
    public final void togglePlayPause() {
        if (player == null) return;

        int state = player.getCurrentState();
        IjkVideoView targetPlayer = this.player;
        ProgressPanel barController = this.progressHelper;

        // Only STATE_PLAYING counts as playing, and updateProgress uses the same test.
        if (state == IjkVideoView.STATE_PLAYING) {
            targetPlayer.pause();
        } else {
            targetPlayer.start();
        }

        View iconView = barController.playButton;
        iconView.setBackgroundResource(state == IjkVideoView.STATE_PLAYING ? 2131165380 : 2131165378);
    }

    /**
     * Reapplies the scale at once, then queues two follow-up controller tasks on the player, one
     * for the next loop pass and one 200 ms later; handleError calls this after switching the
     * player type.
     */
    public final void retryScaleAndLayout() {
        if (player == null) return;
        applyCurrentScale();
        player.post(new ControllerTask(this, 0));
        player.postDelayed(new ControllerTask(this, 1), 200);
    }

    /**
     * Restarts the delayed message first, so each show pushes it back. The title is set only when
     * the text changed.
     */
    public final void updateInfo() {
        this.resetHideTimer();

        this.updateProgress();

        TextView tv = this.titleView;
        if (mediaInfo != null) {
            String prevText = tv.getText().toString();
            String newText = mediaInfo.title;

            if (!TextUtils.equals(prevText, newText)) {
                tv.setText(newText);
            }
        }
    }

    /**
     * Enters menu mode: hides the top bar and cross-fades from the time bar to the speed grid.
     * Focus moves to the episode grid only when the grid is visible and has at least one child, so
     * an empty grid never takes focus.
     */
    public final void showMenuFocus() {
        BuildersKt.log();
        hideTopBar();
        fadeOutAnimator.cancel();
        fadeInAnimator.start();
        OptionGridPanel eHelper = this.episodeHelper;
        if (!(eHelper.container.getVisibility() != View.VISIBLE || eHelper.gridView.getChildCount() <= 0))
        {
            eHelper.gridView.requestFocus();
            ((MediaController) eHelper.owner).onItemFocused(eHelper);
        }
    }

    /**
     * Reverses show(): hides the back button and removes the title inset it added, clears the menu
     * selection, slides both bars out, ends any seek in progress and drops every queued handler
     * message, including the one resetHideTimer scheduled.
     */
    public final void hideControls() {
        BuildersKt.log();
        this.showing = false;
        ImageView backButton = this.backButton;
        if (backButton != null) {
            View titleView = this.titleView;
            if (titleView != null) {

                backButton.setVisibility(GONE);


                FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                if (titleParams != null) {
                    titleParams.setMarginStart(0);
                    titleParams.leftMargin = 0;
                    titleView.setLayoutParams(titleParams);
                }
            }
        }
        BuildersKt.log();
        this.scaleItem = null;
        episodeHelper.clearSelection();
        hideTopBar();
        BuildersKt.log();
        View bottomBar = this.bottomBar;
        bottomBar.animate().cancel();
        // The running bottom bar animation is cancelled first so the two do not compete; the bar
        // ends one bar height below its place at alpha 0, with its visibility left unchanged here.
        bottomBar.animate().setDuration(180)
                .translationY(TOP_BAR_HEIGHT)
                .alpha(0f)
                .setListener(new ControllerAnimatorListener(this, 2))
                .start();
        // Clearing seeking lets updateProgress write to the seek bar again.
        this.progressHelper.seeking = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves menu mode: clears the selection, brings back the top bar, cross-fades back to the
     * time bar and focuses the seek bar.
     */
    public final void showControlsAndFocus() {
        BuildersKt.log();
        this.scaleItem = null;
        episodeHelper.clearSelection();
        showTopBar();
        fadeInAnimator.cancel();
        fadeOutAnimator.start();
        ProgressPanel pHelper = this.progressHelper;
        pHelper.seekView.requestFocus();
        ((MediaController) pHelper.owner).onItemFocused(pHelper);
    }

    /**
     * Starts from fully hidden (alpha 0, one bar height above) each time, so the slide-in plays in
     * full even if the bar was mid-animation.
     */
    public final void showTopBar() {
        BuildersKt.log();
        View topBar = this.topBar;
        topBar.animate().cancel();
        topBar.setAlpha(0f);
        topBar.setTranslationY(-TOP_BAR_HEIGHT);
        topBar.animate().setDuration(180).translationY(0f).alpha(1f).start();
    }

    /**
     * Cancels any running top bar animation before sliding up and fading out.
     */
    public final void hideTopBar() {
        BuildersKt.log();
        View topBar = this.topBar;
        topBar.animate().cancel();
        topBar.animate().setDuration(180)
                .translationY(-TOP_BAR_HEIGHT)
                .alpha(0f)
                .start();
    }

    /**
     * Copies player time into the duration label and the seek bar's fields directly, then redraws.
     * For example, a duration of 3,725,000 ms is 3725 s and shows as 01:02:05.
     */
    public final void updateProgress() {
        IjkVideoView ijkPlayer = this.player;
        ProgressPanel progressHelper = this.progressHelper;
        if (ijkPlayer == null) {
            return;
        }
        // Skip while the user is seeking.
        if (progressHelper.seeking) return;
        int duration = ijkPlayer.getDuration();
        int totalSeconds = duration / 1000;
        int displaySeconds = totalSeconds % 60;
        int displayMinutes = (totalSeconds / 60) % 60;
        int displayHours = totalSeconds / 3600;
        String timeText = String.format(Locale.CHINA, "%02d:%02d:%02d", displayHours, displayMinutes, displaySeconds);
        if (!TextUtils.equals(timeText, progressHelper.durationView.getText().toString()))
        {
            progressHelper.durationView.setText(timeText);
        }
        int position = ijkPlayer.getCurrentPosition();
        SeekView seekBar = progressHelper.seekView;
        seekBar.touchSeeking = false;
        // Every seek value is in whole seconds, and milliseconds are truncated by integer division
        // before any float maths.
        seekBar.max = duration / 1000;
        seekBar.displayMax = duration / 1000;
        seekBar.keySeeking = false;
        seekBar.progress = position / 1000;
        float trackStart = seekBar.trackStart;
        // For example, position 1,862,000 ms and duration 3,725,000 ms give 1862 / 3725 ≈ 0.5, so
        // the thumb sits about half a track width past trackStart. A zero duration pins the thumb
        // at trackStart instead of dividing by zero.
        float positionSeconds = (float) (position / 1000);
        float maxSeconds = (float) (duration / 1000);
        seekBar.thumbX = trackStart + (maxSeconds > 0 ? ((positionSeconds / maxSeconds) * seekBar.trackWidth) : 0f);
        seekBar.displayProgress = position / 1000;
        seekBar.invalidate();
        // Uses the same playing test as togglePlayPause, so both choose the same icon for the same
        // state.
        boolean isPlaying = ijkPlayer.getCurrentState() == IjkVideoView.STATE_PLAYING;

        View iconView = progressHelper.playButton;
        iconView.setBackgroundResource(isPlaying ? 2131165378 : 2131165380);
    }

    /**
     * Makes the overlay visible. If it is already showing, only the info is refreshed; otherwise
     * showing is set, the info refreshed, the top bar slid down and the bottom bar slid up from
     * one bar height below.
     */
    public final void show() {
        boolean wasShowing = this.showing;
        new StringBuilder("NewMediaController show: ").append(wasShowing);
        BuildersKt.log();
        this.setVisibility(VISIBLE);
        if (this.showing) {
            updateInfo();
            return;
        }
        this.showing = true;
        this.updateInfo();
        BuildersKt.log();
        showTopBar();
        BuildersKt.log();
        View bottomBar = this.bottomBar;
        bottomBar.animate().cancel();
        bottomBar.setAlpha(0f);
        bottomBar.setTranslationY(TOP_BAR_HEIGHT);
        bottomBar.setVisibility(VISIBLE);
        // The posted task runs after this method returns, once the bottom bar is visible.
        this.post(new TaskRunnable(12, this));
        bottomBar.animate().setDuration(180).translationY(0f).alpha(1f).setListener(null).start();
    }

    /**
     * Like show() but without the top bar: the bottom bar slides up by its own height. Focus then
     * goes to the episode grid through showMenuFocus, which runs whether or not the overlay was
     * already showing.
     */
    public final void showMenu() {
        boolean wasShowing = this.showing;
        new StringBuilder("NewMediaController showMenu: ").append(wasShowing);
        BuildersKt.log();
        if (this.showing) {
            updateInfo();
        } else {
            this.setVisibility(VISIBLE);
            this.showing = true;
            this.updateInfo();
            View bottomBar = this.bottomBar;
            bottomBar.animate().cancel();
            // Height is 0 before the first layout pass, and 56 dp is used as the slide distance
            // then.
            int bottomHeight = bottomBar.getHeight();
            if (bottomHeight <= 0) {
                bottomHeight = (int) TypeInstantiator.dpToPx(56.0F);
            }
            bottomBar.setAlpha(0f);
            bottomBar.setTranslationY(bottomHeight);
            bottomBar.setVisibility(VISIBLE);
            bottomBar.animate().setDuration(180).translationY(0f).alpha(1f).setListener(null).start();
        }
        this.showMenuFocus();
    }

    /**
     * Keeps at most one pending message 1 on the controller's handler; each call restarts the 3000
     * ms delay.
     */
    public final void resetHideTimer() {
        Handler handler = this.handler;
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    /**
     * Always returns true so this view keeps receiving the gesture through ACTION_UP.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, a pointer moving 30 px right and 10 px down counts as a tap, while one
            // moving 60 px sideways does not.
            float deltaX = event.getX() - this.downX;
            float diffX = Math.abs(deltaX);
            deltaX = event.getY() - this.downY;
            float diffY = Math.abs(deltaX);

            // A tap, not a swipe, hides the controls.
            if (diffX < 50 && diffY < 50) {
                this.hideControls();
            }
        }
        return true;
    }

    /**
     * Shows the back button over the title and shifts the title's start margin by the button's
     * width, or by the dimension resource when the button has no layout params; hideControls sets
     * both margins back to 0.
     */
    public final void showBackButton() {
        ImageView backButton = this.backButton;
        if (backButton != null) {
            View titleView = this.titleView;
            if (titleView != null) {
                backButton.setVisibility(VISIBLE);
                // bringToFront moves the button last among the top bar's children so it draws over
                // the title.
                backButton.bringToFront();
                FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                if (titleParams != null) {
                    int inset;
                    if (backButton.getLayoutParams() != null) {
                        inset = backButton.getLayoutParams().width;
                    } else {
                        inset = getResources().getDimensionPixelSize(2131100359);
                    }
                    titleParams.setMarginStart(inset);
                    titleParams.leftMargin = inset;
                    titleView.setLayoutParams(titleParams);
                }
            }
        }
    }

    /**
     * Only stores the info; the title appears on the next updateInfo.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
