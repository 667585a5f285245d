package unnamed;

import android.os.Handler;
import android.os.Looper;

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

    /** The video decoders to choose from, by player mode (CodecSettings): auto, system, built-in. */
    public static Map<Integer, String> optionMap() {
        return CodecSettings.getModeDescriptions();
    }

    /** The player mode chosen now. */
    public static Integer currentKey() {
        return CodecSettings.getCurrentMode();
    }

    public static int currentId() {
        return CodecSettings.getCurrentMode();
    }

    public static void prepare() {
        if (listener == null) {
            listener = new CastEventListener();
        }
    }
}
