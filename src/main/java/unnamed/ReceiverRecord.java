package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/** A broadcast waiting on a LocalBroadcastHelper, with the receiver entries it goes to. */
public final class ReceiverRecord {
    public final Intent intent;
    public final ArrayList<ReceiverEntry> entries;

    public ReceiverRecord(Intent intent, ArrayList<ReceiverEntry> entries) {
        this.intent = intent;
        this.entries = entries;
    }
}
