package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player's statistics shown as "label: value" lines (ijkplayer's info HUD); once a player is
 * set, MessageDispatchHandler refreshes them every 500 ms.
 */
public final class PlayerStats {
    public final Context context;
    public final TextView view;
    public final Handler handler;
    public final LinkedHashMap<Integer, String> values = new LinkedHashMap<>();
    public IMediaPlayer mediaPlayer;
    public long openMs;
    public long firstFrameMs;

    public PlayerStats(Context context, TextView view) {
        this.context = context;
        this.view = view;
        this.handler = new MessageDispatchHandler(8, this);
    }

    public void setMediaPlayer(IMediaPlayer player) {
        mediaPlayer = player;
        handler.removeMessages(1);
        if (player != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void setValue(int labelResId, String value) {
        values.put(labelResId, value);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, String> row : values.entrySet()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(context.getString(row.getKey())).append(": ").append(row.getValue());
        }
        view.setText(text);
    }

    /** "1.50 sec" from 1 s on, else "800 msec". */
    public static String formatDuration(long millis) {
        return millis >= 1000 ? String.format(Locale.US, "%.2f sec", millis / 1000f) : millis + " msec";
    }

    /** "1.50 MB", "2.5 KB" or "800 B". */
    public static String formatBytes(long bytes) {
        if (bytes >= 1000000) {
            return String.format(Locale.US, "%.2f MB", bytes / 1000f / 1000f);
        }
        if (bytes >= 1000) {
            return String.format(Locale.US, "%.1f KB", bytes / 1000f);
        }
        return bytes + " B";
    }
}
