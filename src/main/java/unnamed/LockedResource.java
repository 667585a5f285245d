/*
 * Wraps a Glide Resource so that recycling can wait while the resource is locked. Reads of class,
 * value and size go straight to the wrapped delegate. Instances come from a thread-safe pool of 20
 * and go back to it once the delegate is recycled.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.FactoryPools.Poolable;
import com.bumptech.glide.util.pool.StateVerifier;

public final class LockedResource implements Resource, Poolable {
    public static final Pools.Pool<LockedResource> pool = FactoryPools.threadSafe(20, LockedResource::new);
    public Resource delegate;
    public final StateVerifier verifier = StateVerifier.newInstance();
    public boolean locked;
    public boolean recycleRequested;

    /**
     * Calling this while not locked throws, so a second unlock without a new lock fails.
     */
    public final synchronized void unlock() {
        verifier.throwIfRecycled();
        if (!locked) {
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        // A recycle that came in while locked is carried out now. For example, calling recycle()
        // while locked sets recycleRequested and returns; the later unlock() clears locked and
        // calls recycle() again, which recycles the delegate and releases this object.
        if (recycleRequested) {
            recycle();
        }
    }

    @Override
    public final StateVerifier getVerifier() {
        return verifier;
    }

    @Override
    public final Class getResourceClass() {
        return delegate.getResourceClass();
    }

    @Override
    public final Object get() {
        return delegate.get();
    }

    @Override
    public final int getSize() {
        return delegate.getSize();
    }

    // While locked, the recycle is deferred until unlock() is called.
    @Override
    public final synchronized void recycle() {
        verifier.throwIfRecycled();
        recycleRequested = true;
        if (locked) return;
        delegate.recycle();
        delegate = null; // Help the GC.
        // After release, the pool may hand this object out again with delegate null until it is
        // set.
        pool.release(this);
    }
}
