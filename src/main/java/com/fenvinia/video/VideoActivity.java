/*
 * Runs a full-screen player: it reads a media URL from the launching intent, plays it on the
 * IjkVideoView and routes remote-control keys to the MediaController overlay. onCreate links the
 * controller to the player and resets three MenuRegistry categories to their defaults before
 * startPlayback runs, and onNewIntent repeats the same startup with a new URL. A CallbackHandler
 * carries delayed messages across methods; message 3 is armed by showLoading and cancelled by
 * hideLoading. onStart registers a local broadcast receiver, and onStop unregisters it, tears down
 * playback and finishes the activity.
 */
package com.fenvinia.video;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvinia.ui.SeekView;
import com.hd.player.core.IjkVideoView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BuildersKt;
import unnamed.CallbackHandler;
import unnamed.CastConfig;
import unnamed.Checkpoint;
import unnamed.CommandDispatcher;
import unnamed.MediaInfo;
import unnamed.MenuCategory;
import unnamed.MenuOption;
import unnamed.MenuRegistry;
import unnamed.PlayerEventListener;
import unnamed.PreferenceStore;
import unnamed.ProgressPanel;
import unnamed.ProgressUpdater;
import unnamed.TaskRunnable;
import unnamed.ViewTouchListener;

public class VideoActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    /**
     * onStop removes this runnable from the handler before teardown.
     */
    public final TaskRunnable stopRunnable;
    /**
     * Shared by showLoading, hideLoading, startPlayback and onStop; startPlayback and onStop clear
     * every message queued on it.
     */
    public final CallbackHandler handler;
    public ProgressUpdater statsTracker;
    public MediaInfo mediaInfo;
    public boolean errorOccurred = false;
    public FrameLayout loadingView;
    public TextView infoView;
    public TextView loadingText;
    public IjkVideoView player;
    public MediaController controller;
    public CastConfig statusReceiver;
    /**
     * Wall-clock time of the last back press that showed the exit toast; onBackPressed compares
     * against it.
     */
    public long lastBackPressTime;
    public int lastState;
    public int retryCount;
    public int maxRetries;
    public float touchStartX;
    public float touchStartY;
    public boolean pendingStart;
    public boolean pendingStop;
    /**
     * Speed that restoreSpeed sets back while an override is active.
     */
    public float normalSpeed = 1.0f;
    /**
     * restoreSpeed acts only while this is true, and it clears the flag.
     */
    public boolean speedOverridden;

    public VideoActivity() {
        super(1);
        stopRunnable = new TaskRunnable(21, this);
        handler = new CallbackHandler(this, 2);
    }

    /**
     * Intercepts keys only while the overlay exists and is hidden; once it is showing, keys take
     * the normal dispatch path to the focused panel.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        MediaController ctrl = this.controller;
        if (ctrl != null && !ctrl.showing) {
            int keyCode = event.getKeyCode();
            int action = event.getAction();

            // The first press of Left or Right, not an auto-repeat, opens the overlay with the
            // time bar visible and the seek bar focused, then forwards the same event.
            if (action == KeyEvent.ACTION_DOWN &&
                    event.getRepeatCount() == 0 &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                this.controller.show();
                MediaController nPC = this.controller;
                View bottomBar = nPC.timeBar;
                bottomBar.setVisibility(View.VISIBLE);
                ProgressPanel progressCtrl = nPC.progressHelper;
                progressCtrl.seekView.requestFocus();
                ((MediaController) progressCtrl.owner).onItemFocused(progressCtrl);
                // Hand the key to the seek bar so the first press already seeks.
                SeekView seekBar = progressCtrl.seekView;
                if (seekBar != null) {
                    boolean handled;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = seekBar.onKeyDown(event.getKeyCode(), event);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handled = seekBar.onKeyUp(event.getKeyCode(), event);
                    } else return false;
                    return handled;
                } else {
                    return false;
                }
            } else {
                // The remaining keys act on release, so a held key fires once.
                if (action == KeyEvent.ACTION_UP) {
                    // Center or Enter toggles play/pause when a player exists, and opens the
                    // overlay even when none does.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        IjkVideoView currentPlayer = this.player;
                        if (currentPlayer != null) {
                            int state = currentPlayer.getCurrentState();
                            IjkVideoView player = this.player;

                            if (state == IjkVideoView.STATE_PLAYING) {
                                player.pause();
                            } else {
                                player.start();
                            }
                        }

                        this.controller.show();
                        return true;
                    }

                    // Down opens the bottom bar in menu mode with the episode grid focused.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        this.controller.showMenu();
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_MENU) {
                        this.controller.show();
                        return true;
                    }
                }

                // Unmatched key releases and all key presses other than that first Left/Right fall
                // through to default dispatch.
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Positions infoView. When the flag is false, it is centred. When true, it is centred
     * horizontally at the top, with a top margin that places it just above the video picture where
     * there is room. Only FrameLayout params are changed; other param types leave the view
     * untouched.
     */
    public final void setInfoPosition(boolean androidDown) {
        if (this.infoView != null) {
            android.view.ViewGroup.LayoutParams params = this.infoView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;

                if (androidDown) {
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                    int topBarHeight = this.getResources().getDimensionPixelSize(2131100303);
                    int infoHeight = this.getResources().getDimensionPixelSize(2131100359);

                    int videoTop = 0;
                    int bottomOffset = 0;

                    // The video's top is the player's top plus the top of its largest visible,
                    // non-empty child; with no such child it stays 0.
                    View videoView = this.player;
                    if (videoView != null) {
                        android.view.ViewGroup player = (android.view.ViewGroup) videoView;
                        int childCount = player.getChildCount();

                        // The largest visible child is taken as the video surface.
                        View largestChild = null;

                        for (int index = 0; index < childCount; ++index) {
                            View child = player.getChildAt(index);
                            if (child != null && child.getVisibility() == View.VISIBLE) {
                                if (child.getWidth() > 0 && child.getHeight() > 0) {
                                    // The area is computed as a long so that width × height cannot
                                    // overflow an int.
                                    long childArea = (long) child.getWidth() * (long) child.getHeight();
                                    long maxArea = largestChild == null ? 0 : (long) largestChild.getWidth() * (long) largestChild.getHeight();
                                    if (largestChild == null || childArea > maxArea) {
                                        largestChild = child;
                                    }
                                }
                            }
                        }

                        if (largestChild != null) {
                            bottomOffset = videoView.getTop();
                            int childTop = largestChild.getTop();
                            videoTop = bottomOffset + childTop;
                        }
                    }

                    // For example, with a 80 px top bar dimension and a 40 px info view, videoTop
                    // 300 gives 300 − 40 − 80 = 180. videoTop 150 gives 30, which is below 80, so
                    // max(80, 150) = 150 is used. videoTop 80 or less uses the second dimension
                    // resource directly.
                    if (videoTop <= topBarHeight) {
                        bottomOffset = infoHeight;
                    } else {
                        int actualHeight = this.infoView.getHeight();

                        // Height is 0 before the first layout, so the view is measured with
                        // unspecified specs to get its natural height.
                        if (actualHeight <= 0) {
                            this.infoView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));

                            actualHeight = this.infoView.getMeasuredHeight();
                        }

                        bottomOffset = videoTop - actualHeight - topBarHeight;

                        if (bottomOffset < topBarHeight) {
                            bottomOffset = Math.max(topBarHeight, videoTop);
                        }
                    }

                    layoutParams.topMargin = bottomOffset;
                } else {
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.topMargin = 0;
                }

                // The bottom margin is always reset so that only gravity and the top margin
                // position the view.
                layoutParams.bottomMargin = 0;
                this.infoView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * With the overlay open, Back only closes it; otherwise two presses within 2000 ms are needed
     * to leave. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
     * show the toast twice.
     */
    @Override
    public final void onBackPressed() {
        if (this.controller.showing) {
            this.controller.hideControls();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastBackPressTime > 2000L) {
                this.lastBackPressTime = currentTime;
                AppUtils.showCustomToast(this, 2131755116);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The controller needs its player before the menu defaults are applied. applyCurrentScale
     * reads speedIndex, so that index is reset to 0 before the call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492906);
        this.player = this.findViewById(2131297125);
        this.player.setKeepScreenOn(true);
        this.controller = (MediaController) this.findViewById(2131297124);
        IjkVideoView targetPlayer = this.player;
        MediaController controller = this.controller;
        controller.player = targetPlayer;
        IjkVideoView attachedPlayer = controller.player;
        // Category 0 holds Float speeds: all are deselected, and the option at index 2 is selected
        // and applied to the player.
        MenuCategory speedCategory = MenuRegistry.categories.get(0);
        ArrayList<MenuOption> speedOptions = speedCategory.options;
        Iterator<MenuOption> speedIterator = speedOptions.iterator();
        while (speedIterator.hasNext()) {
            speedIterator.next().selected = false;
        }
        MenuOption defaultSpeed = speedOptions.get(2);
        defaultSpeed.selected = true;
        try {
            attachedPlayer.setSpeed((Float) defaultSpeed.value);
        } catch (Throwable exception) {
            new StringBuilder("NewMediaController attachMediaControl: ").append(exception.getMessage());
            BuildersKt.log();
        }
        this.controller.mode = 2;
        PreferenceStore prefStore = PreferenceStore.instance;
        // Category 2 holds Integer modes: the one equal to the saved mode is selected and its
        // index stored as scaleIndex, and all the others are deselected.
        int savedModeValue = prefStore.getPlayerMode();
        boolean savedModeFound = false;
        MenuCategory scaleCategory = MenuRegistry.categories.get(2);
        ArrayList<MenuOption> scaleOptions = scaleCategory.options;
        int modeIndex = 0;
        // For example, saved mode 5 against options 0, 1 and 2 matches none, so option 0 is
        // selected and 0 is written back to preferences.
        while (true) {
            if (modeIndex >= scaleOptions.size()) {
                // Fall back to the first option when the saved one is not listed.
                if (!savedModeFound) {
                    MenuOption firstScale = scaleOptions.get(0);
                    firstScale.selected = true;
                    prefStore.setPlayerMode((Integer) firstScale.value);
                    this.controller.scaleIndex = 0;
                }
                break;
            }
            MenuOption option = scaleOptions.get(modeIndex);
            if (savedModeValue == (Integer) option.value) {
                option.selected = true;
                this.controller.scaleIndex = modeIndex;
                savedModeFound = true;
            } else {
                option.selected = false;
            }
            ++modeIndex;
        }

        // Category 1 is reset to its first option, and speedIndex to 0, before applyCurrentScale
        // reads them.
        MenuCategory speedRateCategory = MenuRegistry.categories.get(1);
        ArrayList<MenuOption> speedRateOptions = speedRateCategory.options;
        Iterator<MenuOption> speedRateIterator = speedRateOptions.iterator();
        while (speedRateIterator.hasNext()) {
            speedRateIterator.next().selected = false;
        }
        MenuOption defaultSpeedRate = speedRateOptions.get(0);
        defaultSpeedRate.selected = true;
        this.controller.speedIndex = 0;
        this.controller.applyCurrentScale();
        this.loadingView = this.findViewById(2131296738);
        View titleView = this.loadingView.findViewById(2131297045);
        this.loadingText = (TextView) titleView;
        this.infoView = this.findViewById(2131297060);
        this.player.setOnTouchListener(new ViewTouchListener(this, 1));
        this.statsTracker = new ProgressUpdater(this);
        this.statsTracker.setListener(new CommandDispatcher(27, this));
        Intent intent = this.getIntent();
        // A null intent finishes the activity. A missing URL extra becomes an empty string, so
        // startPlayback always gets a non-null url.
        if (intent == null) {
            this.finish();
        } else {
            this.errorOccurred = false;
            MediaInfo info = new MediaInfo();
            String url = intent.getStringExtra("param_metadata_url");
            if (url == null) {
                url = "";
            }
            info.url = url;
            this.mediaInfo = info;
            this.startPlayback();
        }
    }

    /**
     * Repeats the onCreate startup for a new launch intent; a fresh MediaInfo replaces the old
     * one, dropping its earlier title.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            this.finish();
        } else {
            this.errorOccurred = false;
            MediaInfo info = new MediaInfo();
            String url = intent.getStringExtra("param_metadata_url");
            if (url == null) {
                url = "";
            }
            info.url = url;
            this.mediaInfo = info;
            this.startPlayback();
        }
    }

    /**
     * The receiver listens for the two cast retry and stop actions on the local broadcast manager;
     * onStop unregisters and clears it, so each start pairs with one stop.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.statusReceiver = new CastConfig(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sydavex.cast.sdk.action.RETRY_PLAY");
        filter.addAction("com.sydavex.cast.sdk.action_STOP_RETRY");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.statusReceiver, filter);
    }

    /**
     * Tears everything down and finishes, so leaving the screen ends playback instead of pausing
     * it.
     */
    @Override
    public final void onStop() {
        // A toast still on screen is cancelled first; a failure to cancel is ignored, and the
        // reference is cleared either way.
        if (AppUtils.currentToast != null) {
            try {
                AppUtils.currentToast.cancel();
            } catch (Throwable exception) {
                
            }
            AppUtils.currentToast = null;
        }
        this.handler.removeCallbacks(this.stopRunnable);
        // Speed is reset while the player still holds its session, before the resetPlayback below.
        this.restoreSpeed();
        super.onStop();
        if (this.statusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.statusReceiver);
            this.statusReceiver = null;
        }

        this.statsTracker.release();
        this.handler.removeCallbacksAndMessages(null);
        IjkVideoView targetPlayer = this.player;
        targetPlayer.resetPlayback();
        this.handler.removeMessages(2);
        // The STOPPED state is reported after the player reset and before finish().
        ProgressUpdater.notifyState(this, "STOPPED");
        this.finish();
    }

    /**
     * Cancels the delayed message 3 that showLoading armed, then hides the loading view.
     */
    public final void hideLoading() {
        new StringBuilder().append(this.tag).append(" hideLoading");
        BuildersKt.log();
        this.handler.removeMessages(3);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Sets the player back to normalSpeed if an override is active, ignoring a failing setSpeed.
     * infoView is hidden even when no override was active or no player exists.
     */
    public final void restoreSpeed() {
        if (this.speedOverridden) {
            IjkVideoView player = this.player;
            if (player != null) {
                try {
                    player.setSpeed(this.normalSpeed);
                } catch (Throwable ignored) {
                }
                this.speedOverridden = false;
                if (this.infoView != null) {
                    this.infoView.setVisibility(View.GONE);
                }
            }

            this.speedOverridden = false;
        }

        if (this.infoView != null) {
            this.infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts playback of mediaInfo.url. It clears queued messages, hands the info to the
     * controller, shows loading and resets the player. One PlayerEventListener then receives
     * prepared, info, completion, error and state-change callbacks.
     */
    public final void startPlayback() {
        this.handler.removeCallbacksAndMessages(null);
        MediaController controller = this.controller;
        MediaInfo info = this.mediaInfo;
        controller.setMediaInfo(info);
        this.showLoading();
        this.player.resetPlayback();
        PlayerEventListener listener = new PlayerEventListener(this);
        this.player.setOnPreparedListener(listener);
        this.player.setOnInfoListener(listener);
        this.player.setOnCompletionListener(listener);
        this.player.setOnErrorListener(listener);
        this.player.setOnStateChangedListener(listener);
        this.player.requestFocus();
        // Modes 0 and 1 start with player 0, every other mode with player 3.
        int defaultMode = 3;
        // For example, saved mode 1 plays with player type 0, and saved mode 2 with type 3.
        int savedMode = PreferenceStore.instance.getPlayerMode();
        if (savedMode == 0 || savedMode == 1) {
            defaultMode = 0;
        }

        int playMode = defaultMode;
        String url = this.mediaInfo.url;
        this.player.playUrl(url, playMode);
        String title = "TRANSITIONING";
        // Reports TRANSITIONING through ProgressUpdater once the URL is handed to the player.
        ProgressUpdater.notifyState(this, title);

    }

    /**
     * Acts on the given activity rather than on this one. With saved mode 0 and the player at type
     * 0, it switches to type 3 and reapplies the scale; any other combination sets errorOccurred
     * and reports the code with the URL, or with null when no info is set.
     */
    public final void handleError(final VideoActivity context, final int code) {
        new StringBuilder().append(this.tag).append(" handleError: ").append(code);
        BuildersKt.log();
        final int mode = PreferenceStore.instance.getPlayerMode();
        final int playerType = context.player.getPlayer();
        if (mode == 0 && playerType == 0) {
            new StringBuilder().append(this.tag).append(" onError: mode is auto, player is system, so change to cicada to retry");
            BuildersKt.log();
            context.player.switchPlayer(3);
            MediaController nPC = context.controller;
            if (nPC != null) {
                nPC.retryScaleAndLayout();
            }
        } else {
            context.errorOccurred = true;
            MediaInfo info = context.mediaInfo;
            if (info != null) {
                String url = info.url;
                Checkpoint.instance.reportPlayError(code, url);
            } else {
                Checkpoint.instance.reportPlayError(code, null);
            }

        }
    }

    /**
     * Arms message 3 for 30000 ms, replacing any pending one, so the timeout restarts with each
     * call until hideLoading cancels it.
     */
    public final void showLoading() {
        new StringBuilder().append(this.tag).append(" showLoading");
        BuildersKt.log();
        Handler handler = this.handler;
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 30000L);
        this.loadingView.setVisibility(View.VISIBLE);
        MediaInfo info = this.mediaInfo;
        // The loading text shows the info title only when an info object is set.
        if (info != null) {
            this.loadingText.setText(info.title);
        }

    }
}
