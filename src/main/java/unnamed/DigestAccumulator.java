package unnamed;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

/**
 * Pairs the given MessageDigest with one StateVerifier created per instance, which getVerifier returns.
 */
public final class DigestAccumulator implements FactoryPools.Poolable {
    public final StateVerifier state = StateVerifier.newInstance();
    public final MessageDigest digest;

    public DigestAccumulator(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public StateVerifier getVerifier() {
        return this.state;
    }
}
