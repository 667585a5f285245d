package com.huawei.hisight.hisight.remote;

/**
 * State of the remote-control back channel; called on the controller's threads.
 */
public interface RemoteListener {
    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onError();
}
