/*
 * An enum of three constants, SESSION_INVALID, FEATURE_DISABLED and STOPPED; getEntries returns
 * them in declaration order.
 */
package com.sydavex.cast.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CastRemoteWatcher$ReceiveResult {
    SESSION_INVALID,
    FEATURE_DISABLED,
    STOPPED;

    private static final /* synthetic */ EnumEntries entries;

    public static EnumEntries getEntries() {
        return entries;
    }

    static {
        entries = EnumEntriesKt.enumEntries(CastRemoteWatcher$ReceiveResult.values());
    }
}
