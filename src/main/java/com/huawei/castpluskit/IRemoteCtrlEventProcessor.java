package com.huawei.castpluskit;

/**
 * Takes the remote-control events that the sender sends back to the sink (input method focus and
 * content, vendor messages).
 */
public interface IRemoteCtrlEventProcessor {
    boolean processEvent(RemoteCtrlEvent event);
}
