package unnamed;

/**
 * AirPlay's three start results, -1 until known, 1 up, 0 failed: kindOne the engine, kindTwo and
 * kindThree its two DNS-SD registrations.
 */
public final class SessionState {
    public volatile int kindOne = -1;
    public volatile int kindTwo = -1;
    public volatile int kindThree = -1;
}
