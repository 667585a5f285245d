/*
 * Eleven settings actions, with NONE last. getEntries returns them in declaration order, so
 * reordering the constants changes both the ordinal values and the entries order.
 */
package com.sydavex.cast.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingAction {
    DEVICE_NAME,
    VIDEO_CODE,
    TUTORIAL,
    CLEAR_CACHE,
    NETWORK_CHECK,
    DEVICE_INFO,
    UPDATE,
    RESTART,
    USER_AGREEMENT,
    PRIVACY_AGREEMENT,
    NONE;

    private static final /* synthetic */ EnumEntries entries;

    public static EnumEntries getEntries() {
        return entries;
    }

    static {
        entries = EnumEntriesKt.enumEntries(SettingAction.values());
    }
}
