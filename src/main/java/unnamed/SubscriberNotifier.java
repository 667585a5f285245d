package unnamed;

/** Counts the messages that reached a subscriber named in their bundle. */
public final class SubscriberNotifier {
    public static volatile int received;

    private SubscriberNotifier() {
    }

    public static void notifyReceived() {
        received++;
    }
}
