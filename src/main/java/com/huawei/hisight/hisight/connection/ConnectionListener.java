package com.huawei.hisight.hisight.connection;

import com.huawei.castpluskit.ProjectionDevice;

/**
 * Results of ConnectionManager: 0 connected, 1 PIN failed, 2 password failed, 4 busy, 5 handshake
 * done, 6 PIN derived from the sink name and salt, 7 random PIN (pin given), 8 password required,
 * 9 disconnected, 10 and 11 failure limits reached, 13 new PIN (pin given).
 */
public interface ConnectionListener {
    void onConnectionResult(int result, ProjectionDevice device, String pin);
}
