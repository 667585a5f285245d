package com.huawei.connection.nearby;

import com.huawei.connection.implement.NearFieldManagerImpl;

/**
 * Stand-in for the Huawei nearby SDK's client: it hands on to NearFieldManagerImpl in the same
 * process.
 */
public class NearbyConnection {
    private static NearbyConnection instance;

    public static synchronized NearbyConnection getInstance() {
        if (instance == null) {
            instance = new NearbyConnection();
        }
        return instance;
    }

    /**
     * 0 when the data went out.
     */
    public int sendData(SendDataPara para) {
        return NearFieldManagerImpl.getInstance().sendData(para);
    }

    public String getLocalIpAddress() {
        return NearFieldManagerImpl.getInstance().getLocalIp();
    }
}
