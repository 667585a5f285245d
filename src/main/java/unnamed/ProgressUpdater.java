package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bridge between a playing screen and the renderer. The renderers' control broadcasts (local,
 * com.fenvinia.control.* and com.yueshi.control.*: play, pause, seek to get_param_seekps ms, stop
 * with get_param_stoptype) reach the listener;
 * notifyState keeps the transport state that the renderer reports.
 */
public final class ProgressUpdater {
    public static final String ACTION_PLAY = "com.fenvinia.control.play_command";
    public static final String ACTION_PAUSE = "com.fenvinia.control.pause_command";
    public static final String ACTION_STOP = "com.fenvinia.control.stop_command";
    public static final String ACTION_SEEK = "com.fenvinia.control.seekps_command";

    /** STOPPED, PAUSED_PLAYBACK, PLAYING or TRANSITIONING. */
    public static volatile String transportState = "STOPPED";

    public final Context context;
    private BroadcastReceiver receiver;
    /** Duration in ms of what the screen plays, as last reported. */
    public int duration;

    public ProgressUpdater(Context context) {
        this.context = context;
    }

    public static void notifyState(Context context, String state) {
        transportState = state;
    }

    public static void updateTransportState(ProgressUpdater avTransport, String state) {
        transportState = state;
    }

    public static void updateDuration(ProgressUpdater avTransport, int durationMs) {
        if (avTransport != null) avTransport.duration = durationMs;
    }

    /** Position in ms of what the music screen plays, as last shown. */
    public static volatile int position;

    /** Shows the yueshi music screen's position as m:ss and keeps it for the renderer. */
    public static void updateProgress(android.widget.TextView progressView, int positionMs) {
        position = positionMs;
        if (progressView != null) progressView.setText(formatPosition(positionMs));
    }

    /** The same for the fenvinia music screen. */
    public static void updateProgressOf(android.widget.TextView progressView, int positionMs) {
        updateProgress(progressView, positionMs);
    }

    public static String formatPosition(int positionMs) {
        int seconds = Math.max(positionMs, 0) / 1000;
        return String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public void setListener(VideoCommandListener listener) {
        release();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = String.valueOf(intent.getAction());
                String command = action.substring(action.lastIndexOf('.') + 1);
                if ("play_command".equals(command)) {
                    listener.onPlayCommand();
                } else if ("pause_command".equals(command)) {
                    listener.onPauseCommand();
                } else if ("seekps_command".equals(command)) {
                    listener.onSeekCommand(intent.getIntExtra("get_param_seekps", 0));
                } else if ("stop_command".equals(command)) {
                    listener.onStopWithCode(intent.getIntExtra("get_param_stoptype", 0));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_SEEK);
        filter.addAction(ACTION_STOP);
        for (String command : new String[] {"play_command", "pause_command", "seekps_command", "stop_command"}) {
            filter.addAction("com.yueshi.control." + command);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void release() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
