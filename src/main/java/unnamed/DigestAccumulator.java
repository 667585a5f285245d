package unnamed;

import java.security.MessageDigest;

/**
 * Pairs the given MessageDigest with one State created per instance, which getState returns.
 */
public final class DigestAccumulator implements StateProvider {
    public final State state = new State();
    public final MessageDigest digest;

    public DigestAccumulator(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public State getState() {
        return this.state;
    }
}
