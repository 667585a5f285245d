/*
 * One BroadcastReceiver class serves several screens and services: the int type fixed at
 * construction selects which branch of onReceive runs, and target holds the object that branch
 * casts and drives. Types 1 to 3 react to cast-session actions named by CastPlusService constants
 * (closing the PIN or play screen, warning on poor network, toggling discoverability, switching
 * auth mode, disconnecting, playing, pausing). Type 4 adds, removes, restarts and lays out the
 * video views of a MirrorActivity. Type 5 queues work on an executor. Type 6 and every other
 * unmatched type map control action strings onto listener callbacks. The receiver holds no state
 * of its own beyond type and target.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvinia.mirror.MirrorActivity;
import com.fenvinia.mirror.media.IjkVideoView;
import com.sydavex.cast.App;
import com.sydavex.cast.CastPlusService;
import com.sydavex.cast.ui.castplus.CastPlusPinCodeActivity;
import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Result;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class CastBroadcastReceiver extends BroadcastReceiver {
    /**
     * Branch selector for onReceive: 0 BroadcastListener, 1 CastPlusPinCodeActivity, 2
     * CastPlusPlayActivity, 3 CastPlusService, 4 MirrorActivity, 5 TaskHost, 6
     * VideoControlListener, and any other value AudioControlListener. The target must match the
     * type chosen, or the cast in onReceive throws ClassCastException.
     */
    public final int type;
    /**
     * Public and non-final, so it can be assigned after construction; the one-argument constructor
     * leaves it null.
     */
    public Object target;

    public CastBroadcastReceiver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Leaves target null; only the type 6 branch and the fallback branch test target for null
     * before using it.
     */
    public CastBroadcastReceiver(int i) {
        this.type = i;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object message;
        int loggingLevel;
        int command;
        switch (this.type) {
            case 0:
                ((BroadcastListener) this.target).onBroadcast();
                return;

            case 0x1:
                // Intrinsics.areEqual is null-safe, so a null intent or null action fails the
                // match and the broadcast is ignored; only the hide-pin action finishes the PIN
                // screen.
                if (kotlin.jvm.internal.Intrinsics.areEqual(CastPlusService.actionHidePin, intent != null ? intent.getAction() : null)) {
                    loggingLevel = 1;
                    // The log text is built only when level 1 reaches LogLevel.threshold; building
                    // it inside try turns any throw into a failure result, which is then described
                    // inside a "<log message failed: ...>" wrapper instead of escaping onReceive.
                    if (loggingLevel >= LogLevel.threshold) {
                        StringsKt.isBlank("CastPlusService");
                        try {
                            message = "hide pin";
                        } catch (Throwable th) {
                            message = ResultKt.createFailure(th);
                        }
                        Throwable failure = FailureResult.exceptionOrNull(message);
                        String logText = (String) (failure != null
                                ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : message);
                    }
                    ((CastPlusPinCodeActivity) this.target).finish();
                    return;
                }
                return;

            case 0x2:
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(CastPlusService.actionHidePlay)) {
                            loggingLevel = 2;
                            if (loggingLevel >= LogLevel.threshold) {
                                StringsKt.isBlank("CastPlusService");
                                try {
                                    message = "hide play";
                                } catch (Throwable th) {
                                    message = ResultKt.createFailure(th);
                                }
                                Throwable failure = FailureResult.exceptionOrNull(message);
                                String logText = (String) (failure != null
                                        ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : message);
                            }
                            CastPlusPlayActivity activity = (CastPlusPlayActivity) this.target;
                            // Cleared before finish(), so the activity already holds false for
                            // this flag while it tears down.
                            activity.finishOnStop = false;
                            activity.finish();
                        } else if (action.equals(CastPlusService.actionNetworkQuality)
                                && intent.getIntExtra("networkQuality", -1000) == -1) {
                            // Reached only when the quality extra is exactly -1; the -1000 default
                            // keeps a missing extra from ever matching.
                            ToastUtils.show((CastPlusPlayActivity) this.target, 2131755185);
                        }
                    }
                }
                return;

            case 0x3:
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        loggingLevel = 2;
                        // Every non-null action is logged at level 2, using the same guarded
                        // construction as type 1, before any action is matched.
                        if (loggingLevel >= LogLevel.threshold) {
                            StringsKt.isBlank("CastPlusService");
                            try {
                                String text = "onReceive: ".concat(action).toString();
                                message = text == null ? "" : text;
                            } catch (Throwable th) {
                                message = ResultKt.createFailure(th);
                            }
                            Throwable failure = FailureResult.exceptionOrNull(message);
                            String logText = (String) (failure != null
                                    ? FailureResult.describe(failure, new StringBuilder("<log message failed: "), '>') : message);
                        }
                        // Actions are checked in order against five constants; one that matches
                        // none is logged and otherwise ignored.
                        if (action.equals(CastPlusService.actionSetDiscoverable)) {
                            // A missing extra counts as true, so a bare set-discoverable broadcast
                            // schedules the delayed task.
                            boolean booleanExtra = intent.getBooleanExtra("discoverable", true);
                            CastPlusService service = (CastPlusService) this.target;
                            Handler handler = service.mainHandler;
                            if (booleanExtra) {
                                // Removing and then reposting hideTimeoutTask restarts its 200 ms
                                // delay. For example, three broadcasts 50 ms apart run it once,
                                // 200 ms after the last.
                                Runnable task = service.hideTimeoutTask;
                                handler.removeCallbacks(task);
                                handler.postDelayed(task, 200L);
                                return;
                            }
                            // Turning discoverability off first cancels any queued
                            // hideTimeoutTask, so a task posted by an earlier true broadcast
                            // cannot run after this false one.
                            handler.removeCallbacks(service.hideTimeoutTask);
                            ((CastPlusService) this.target).setDiscoverable(false);
                            return;
                        } else if (action.equals(CastPlusService.actionModeChange)) {
                            ((CastPlusService) this.target).refreshAuthMode(intent.getBooleanExtra("isNewPwd", false));
                            return;
                        } else if (action.equals(CastPlusService.actionDisconnect)) {
                            App app = App.instance;
                            AppContext.get();
                            // A cast_off event is reported before the player client is told to
                            // disconnect the current projection device.
                            Analytics.report(AppContext.get(), "cast_off");
                            CastPlusService service = (CastPlusService) this.target;
                            service.playerClient.disconnectDevice(service.projectionDevice);
                            return;
                        } else if (action.equals(CastPlusService.actionPlay)) {
                            ((CastPlusService) this.target).startPlayback();
                            return;
                        } else if (action.equals(CastPlusService.actionPause)) {
                            ((CastPlusService) this.target).pausePlayback();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            case 0x4: {
                // Expects a non-null intent with a non-null action, since both are dereferenced
                // here without checks.
                MirrorActivity mirrorActivity = (MirrorActivity) this.target;
                // sources and videoViews are parallel lists: the index of a source string in
                // sources is the index of its view in videoViews, and del.source relies on that
                // alignment.
                ArrayList sources = mirrorActivity.sources;
                ArrayList<IjkVideoView> videoViews = mirrorActivity.videoViews;
                Objects.toString(intent);
                String action = intent.getAction();
                switch (action) {
                    case "com.fenvinia.video.size.change": {
                        // Restarts the first view whose video path contains the param text; if no
                        // path matches, the loop returns without changing anything.
                        String stringExtra = intent.getStringExtra("param");
                        int size = videoViews.size();
                        int index = 0;
                        IjkVideoView view;
                        do {
                            if (index >= size) {
                                return;
                            }
                            view = videoViews.get(index);
                            index++;
                        } while (!view.getVideoPath().contains(stringExtra));
                        IMediaPlayer player = view.mediaPlayer;
                        // Only a view that is currently playing is reopened. Its player is
                        // released, its render surface view is invalidated, and then openVideo
                        // builds a new player for the same path.
                        if (player != null && player.isPlaying()) {
                            IMediaPlayer current = view.mediaPlayer;
                            if (current != null) {
                                current.release();
                            }
                            RenderSurface renderView = view.renderView;
                            if (renderView != null) {
                                renderView.getView().invalidate();
                            }
                            view.openVideo();
                        }
                        break;
                    }

                    case "del.source": {
                        // Removes one source by its exact string; an unknown string gives index -1
                        // and nothing changes.
                        String stringExtra = intent.getStringExtra("param");
                        boolean debug = MirrorActivity.debug;
                        int indexOf = sources.indexOf(stringExtra);
                        if (indexOf != -1) {
                            // indexOf was taken before this removal, so the index still selects
                            // the matching view.
                            sources.remove(stringExtra);
                            IjkVideoView view = videoViews.get(indexOf);
                            videoViews.size();
                            // The view is stopped, released and detached from the container before
                            // it leaves videoViews, so no player or view outlives its list entry.
                            view.setVisibility(View.VISIBLE);
                            view.stopPlayback();
                            view.release(true);
                            mirrorActivity.container.removeView(view);
                            videoViews.remove(view);
                            videoViews.size();
                            sources.size();
                            // With no views left, the mirror screen closes.
                            if (videoViews.size() == 0) {
                                mirrorActivity.finish();
                                break;
                            }
                            // The surviving views are rearranged by count. With 1 view, it fills
                            // the parent (-1 is MATCH_PARENT). With 2 views, the two-view layout
                            // applies and the second view aligns left with anchorView and right
                            // with the parent (rule 5 is ALIGN_LEFT, 11 is ALIGN_PARENT_RIGHT).
                            // With 3 views, the three-view layout applies with tile params for the
                            // third view. Any other count skips refreshLayout.
                            int remaining = videoViews.size();
                            if (remaining != 1) {
                                if (remaining != 2) {
                                    if (remaining != 3) {
                                        break;
                                    }
                                    mirrorActivity.applyThreeViewLayout();
                                    IjkVideoView thirdView = videoViews.get(2);
                                    RelativeLayout.LayoutParams params = mirrorActivity.createTileLayoutParams();
                                    thirdView.setLayoutParams(params);
                                } else {
                                    mirrorActivity.applyTwoViewLayout();
                                    View secondView = videoViews.get(1);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                                    layoutParams.addRule(5, mirrorActivity.anchorView.getId());
                                    layoutParams.addRule(11);
                                    secondView.setLayoutParams(layoutParams);
                                }
                            } else {
                                RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);
                                videoViews.get(0).setLayoutParams(fullParams);
                            }
                            mirrorActivity.refreshLayout();
                        }
                        break;
                    }

                    case "add.source": {
                        // With at least one view present, the first view is stopped, released and
                        // removed from the container, both lists are cleared, and the param is
                        // added as a new source; refreshLayout is not called on this path.
                        if (videoViews.size() >= 1) {
                            // A first view whose path starts with "air" also triggers the static
                            // stop and reset calls before teardown.
                            if (videoViews.get(0).getVideoPath().startsWith("air")) {
                                AirplayControl.stop();
                                AirplayControl.reset();
                            }
                            IjkVideoView firstView = videoViews.get(0);
                            videoViews.size();
                            firstView.setVisibility(View.VISIBLE);
                            firstView.stopPlayback();
                            firstView.release(true);
                            mirrorActivity.container.removeView(videoViews.get(0));
                            videoViews.clear();
                            sources.clear();
                            mirrorActivity.addSource(intent.getStringExtra("param"));
                            break;
                        }
                        String stringExtra = intent.getStringExtra("param");
                        videoViews.size();
                        mirrorActivity.anchorView.requestFocus();
                        int count = videoViews.size();
                        int position = 0;
                        while (position < count) {
                            IjkVideoView videoView = videoViews.get(position);
                            position++;
                            videoView.setFocusEffect(false);
                            videoView.setFocusable(false);
                            videoView.setClickable(false);
                        }
                        int viewCount = videoViews.size();
                        if (viewCount != 1) {
                            if (viewCount == 2) {
                                mirrorActivity.applyThreeViewLayout();
                            } else if (viewCount != 3) {
                                break;
                            }
                        } else {
                            mirrorActivity.applyTwoViewLayout();
                        }
                        mirrorActivity.addSource(stringExtra);
                        mirrorActivity.refreshLayout();
                        break;
                    }

                    case "exit.player":
                        // exiting is set before finish(), so it already reads true while the
                        // activity tears down.
                        mirrorActivity.exiting = true;
                        mirrorActivity.finish();
                        break;

                    default:
                        break;
                }
                return;
            }

            case 5:
                TaskHost holder = (TaskHost) this.target;
                // The work is queued on TaskHost's static executor rather than run inside
                // onReceive, with the holder and mode 2 passed to TaskHostRunnable.
                TaskHost.executor.execute(new TaskHostRunnable(holder, 2));
                return;

            case 6:
                // Works in two steps: the action string maps to a command number, then the number
                // picks a callback. An unknown action maps to -1 and is ignored, as is a null
                // target or a null action.
                if (((VideoControlListener) this.target) != null) {
                    String videoAction = intent.getAction();
                    if (videoAction != null) {
                        switch (videoAction) {
                            case "com.yueshi.control.pause_command":
                                command = 0;
                                break;
                            case "com.yueshi.control.stop_command":
                                command = 1;
                                break;
                            case "com.yueshi.control.play_command":
                                command = 2;
                                break;
                            case "com.yueshi.control.seekps_command":
                                command = 3;
                                break;
                            default:
                                command = -1;
                                break;
                        }
                        // Exactly one callback runs per command; seek passes get_param_seekps, or
                        // 0 when that extra is absent.
                        switch (command) {
                            case 0:
                                ((VideoControlListener) this.target).onPause();
                                return;
                            case 1:
                                ((VideoControlListener) this.target).onStop();
                                return;
                            case 0x2:
                                ((VideoControlListener) this.target).onPlay();
                                return;
                            case 0x3:
                                ((VideoControlListener) this.target).onSeek(intent.getIntExtra("get_param_seekps", 0));
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            default:
                // Handles any type outside 0 to 6, using the same two-step mapping as type 6 over
                // eight audio actions.
                if (((AudioControlListener) this.target) != null) {
                    String audioAction = intent.getAction();
                    if (audioAction != null) {
                        switch (audioAction) {
                            case "com.fenvinia.control.cover":
                                command = 0;
                                break;
                            case "com.fenvinia.control.pause_command":
                                command = 1;
                                break;
                            case "com.fenvinia.control.metadata":
                                command = 2;
                                break;
                            case "com.fenvinia.control.stop_music_command":
                                command = 3;
                                break;
                            case "com.fenvinia.control.stop_command":
                                command = 4;
                                break;
                            case "com.fenvinia.control.play_command":
                                command = 5;
                                break;
                            case "com.fenvinia.control.ipaddr":
                                command = 6;
                                break;
                            case "com.fenvinia.control.seekps_command":
                                command = 7;
                                break;
                            default:
                                command = -1;
                                break;
                        }
                        // The cover bytes and the metadata and address strings are passed on as
                        // read, so they are null when their extra is absent.
                        switch (command) {
                            case 0:
                                ((AudioControlListener) this.target).onCover(intent.getByteArrayExtra("get_param_cover"));
                                return;
                            case 1:
                                ((AudioControlListener) this.target).onPause();
                                return;
                            case 0x2:
                                ((AudioControlListener) this.target).onMetadata(intent.getStringExtra("get_param_metadata"));
                                return;
                            // stop_music_command and stop_command both end in onStop, with the
                            // stop type taken from get_param_stoptype, or 0.
                            case 0x3:
                            case 0x4:
                                ((AudioControlListener) this.target).onStop(intent.getIntExtra("get_param_stoptype", 0));
                                return;
                            case 0x5:
                                ((AudioControlListener) this.target).onPlay();
                                return;
                            case 0x6:
                                ((AudioControlListener) this.target).onIpAddress(intent.getStringExtra("get_param_ipaddr"));
                                return;
                            case 0x7:
                                ((AudioControlListener) this.target).onSeek(intent.getIntExtra("get_param_seekps", 0));
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
