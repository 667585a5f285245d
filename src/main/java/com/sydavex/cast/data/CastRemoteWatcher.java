package com.sydavex.cast.data;

/**
 * The cloud inbox watcher's outcomes (the nested form of CastRemoteWatcher$ReceiveResult.java,
 * which Kotlin callers name CastRemoteWatcher.ReceiveResult).
 */
public final class CastRemoteWatcher {
    private CastRemoteWatcher() {
    }

    /**
     * Outcomes of a receive, in declaration order.
     */
    public enum ReceiveResult {
        SESSION_INVALID,
        FEATURE_DISABLED,
        STOPPED
    }
}
