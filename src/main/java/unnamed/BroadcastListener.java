package unnamed;

/** Told of each broadcast that CastBroadcastReceiver type 0 receives. */
public interface BroadcastListener {
    void onBroadcast();
}
