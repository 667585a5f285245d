package unnamed;

import android.os.Handler;
import android.os.Looper;

import android.content.Context;

import com.sydavex.cast.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** State of the cast server shared by the daemon and the engine callbacks. */
public final class CastSessions {
    /** Set while the cast server is started. */
    public static volatile boolean started;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
    /** Checks 60 s after a start that both engines have reported. */
    public static final TimeoutTask timeoutTask = new TimeoutTask();
    /** Casts running now. */
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static CastEventListener listener;

    private CastSessions() {
    }

    /** The video players to choose from, by player mode (PreferenceStore): auto, system, built-in. */
    public static Map<Integer, String> optionMap() {
        Context context = ContextHolder.app();
        Map<Integer, String> options = new LinkedHashMap<>();
        options.put(0, context.getString(R.string.video_code_auto));
        options.put(1, context.getString(R.string.video_code_system));
        options.put(2, context.getString(R.string.video_code_builtin));
        return options;
    }

    /** The player mode chosen now. */
    public static Integer currentKey() {
        return PreferenceStore.instance.getPlayerMode();
    }

    public static int currentId() {
        return PreferenceStore.instance.getPlayerMode();
    }

    public static void prepare() {
        if (listener == null) {
            listener = new CastEventListener();
        }
    }
}
