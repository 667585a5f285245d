package com.huawei.hisight.hisight.media;

/**
 * Connection events of a media receiver; called on the receiver's own thread.
 */
public interface ReceiverListener {
    void onConnected();

    void onConnectFailed();

    void onReceiveError();

    void onStopped();
}
