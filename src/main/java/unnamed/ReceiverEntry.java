package unnamed;

import android.content.BroadcastReceiver;

/** One registration on a LocalBroadcastHelper; unregistered once it is removed. */
public final class ReceiverEntry {
    public final BroadcastReceiver receiver;
    public boolean unregistered;

    public ReceiverEntry(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
