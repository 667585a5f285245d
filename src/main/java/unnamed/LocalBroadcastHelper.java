package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of a local broadcast bus (a copy of AndroidX's LocalBroadcastManager) that
 * MessageDispatchHandler type 3 delivers from: receivers by BroadcastReceiver (also the lock),
 * broadcasts waiting for delivery, and the context they are delivered with.
 */
public final class LocalBroadcastHelper {
    public final HashMap<Object, Object> receivers = new HashMap<>();
    public final ArrayList<ReceiverRecord> pending = new ArrayList<>();
    public final Context context;

    public LocalBroadcastHelper(Context context) {
        this.context = context;
    }
}
