package unnamed;

/** Turns the subscriber count into the commands that start and stop sharing. */
public interface CommandStrategy {
    CommandFlow command(SubscriptionCount subscriptionCount);
}
