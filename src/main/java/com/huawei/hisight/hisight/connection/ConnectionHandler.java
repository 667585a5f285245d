/*
 * Sends reply data on the thread of the Looper it is built with. ConnectionManager posts what=1
 * messages whose data Bundle holds a SendDataPara, and handleMessage hands that Bundle to
 * ConnectionManager.sendResponseData, logging only if the send fails.
 */
package com.huawei.hisight.hisight.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hisight.util.HiLog;

/**
 * connection handler 在子线程中发送回复数据
 */
public class ConnectionHandler extends Handler {
    public ConnectionHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            HiLog.warn("HiSight-ConnectionHandler", "handleMessage: msg is null");
            return;
        }
        // Other what values are dropped silently; ConnectionManager.sendMessage only ever posts
        // what=1.
        switch (msg.what) {
            // 发送回复
            case 1:
                Bundle bundle = msg.getData();
                if (!ConnectionManager.getInstance().sendResponseData(bundle)) {
                    HiLog.error("HiSight-ConnectionHandler", "handleMessage failed, send response failed");
                }
                break;
            default:
                break;
        }
    }
}
