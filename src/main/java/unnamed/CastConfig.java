package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvinia.video.VideoActivity;
import com.sydavex.cast.sdk.XileCastService;

/**
 * The cast server's config (defaults()), and the receivers of XileCastService: kind 2 the AirPlay
 * register and unregister actions, kind 3 the connectivity changes; kind 1 the video player's
 * retry receiver (local broadcasts): RETRY_PLAY plays the current video again, STOP_RETRY gives it
 * up and leaves the player.
 */
public final class CastConfig extends BroadcastReceiver {
    /** The port the AirPlay engine serves on. */
    public static final int AIRPLAY_PORT = 7000;
    public static final String ACTION_RETRY_PLAY = "com.sydavex.cast.sdk.action.RETRY_PLAY";
    public static final String ACTION_STOP_RETRY = "com.sydavex.cast.sdk.action_STOP_RETRY";

    public final int kind;
    public final Object target;
    public String deviceName;
    public int airplayPort;

    public CastConfig(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public CastConfig(VideoActivity activity) {
        this(activity, 1);
    }

    public static CastConfig defaults() {
        CastConfig config = new CastConfig(null, 0);
        // The name the settings hold, else the model, as the status bar shows it.
        config.deviceName = CacheRepository.deviceName.getValue();
        config.airplayPort = AIRPLAY_PORT;
        return config;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (kind == 1) {
            VideoActivity a = (VideoActivity) target;
            if (ACTION_RETRY_PLAY.equals(action)) {
                a.errorOccurred = false;
                a.startPlayback();
            } else if (ACTION_STOP_RETRY.equals(action)) {
                a.finish();
            }
            return;
        }
        XileCastService service = (XileCastService) target;
        switch (kind) {
            case 2:
                // The AirPlay engine announces itself once it serves and withdraws when it stops.
                if (action.equals("reg.airplay")) {
                    service.executor.submit(new CastStopTask(this, service));
                } else if (action.equals("unreg.airplay")) {
                    service.executor.submit(new CastStopTask(service));
                }
                break;
            case 3:
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                boolean regained = connected && !service.connected;
                service.connected = connected;
                // Back on a network: the engines restart, so they serve and announce on it.
                if (regained) {
                    service.startEngine();
                }
                break;
        }
    }
}
