package unnamed;

/** The number of subscribers of a shared flow. */
public interface SubscriptionCount {
}
