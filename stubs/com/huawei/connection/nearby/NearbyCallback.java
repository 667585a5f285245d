package com.huawei.connection.nearby;

import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Huawei nearby SDK's module callback (an AIDL interface there).
 */
public interface NearbyCallback {
    String onCommonCallback(String data) throws RemoteException;

    void onDataReceived(String peerDevice, int key, byte[] data, int len, String selfDevice) throws RemoteException;

    void onConnectStateChanged(String deviceInfo) throws RemoteException;

    void onDeviceListChanged(List<DeviceInfo> deviceList) throws RemoteException;

    void onSendStateUpdated(String sendInfo) throws RemoteException;
}
