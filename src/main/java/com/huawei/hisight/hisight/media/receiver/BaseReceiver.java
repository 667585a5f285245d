package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;

import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.hisight.media.common.RtpDepacketizer;
import com.huawei.hisight.util.HiLog;

import java.net.Socket;

/**
 * Common base for the TCP and VTP receivers. depacketizer is only built when a queue is given, so
 * each method checks it for null and logs when it is missing. Subclass read loops run only while
 * receiving is true.
 */
public class BaseReceiver {
    RtpDepacketizer depacketizer;
    ReceiverListener listener = null;
    boolean receiving = false;

    /**
     * BaseReceiver
     *
     * @param hiSightRecvQueue recv Queue
     * @param listener         listener
     * @param mode             mode
     * @param extraData        extra data
     * @param handler          handler
     * @param subStream        sub stream
     */
    public BaseReceiver(MediaSource hiSightRecvQueue, ReceiverListener listener, int mode, byte[] extraData,
            Handler handler, boolean subStream) {
        // A null listener is only logged. It is still handed on to RtpDepacketizer as null.
        HiLog.debug("HiSight-M-Recv", "HiSightReceiver Constructor in");
        if (listener != null) {
            this.listener = listener;
        } else {
            HiLog.error("HiSight-M-Recv", "ERROR : HiSightReceiver in, but listener is null");
        }
        if (hiSightRecvQueue != null) {
            this.depacketizer = new RtpDepacketizer(hiSightRecvQueue, listener,
                    mode, extraData, handler, subStream);
        } else {
            HiLog.error("HiSight-M-Recv", "ERROR : HiSightReceiver in, but hiSightRecvQueue is null");
        }
    }

    public void setDeviceType(int deviceType) {
        if (this.depacketizer != null) {
            this.depacketizer.setDeviceType(deviceType);
        } else {
            HiLog.error("HiSight-M-Recv", "ERROR : setDeviceType in, but RtpDepacketizer is null");
        }
    }

    /**
     * @param localIp      localIp
     * @param remoteIp     remoteIp
     * @param remotePort   remotePort
     * @param subStream    sub stream
     * @return boolean
     */
    public boolean setupSink(String localIp, String remoteIp, int remotePort, boolean subStream) {
        return false;
    }

    /**
     * @param localIp      localIp
     * @param remoteIp     remoteIp
     * @param remotePort   remotePort
     * @return boolean
     */
    public boolean setupSink(String localIp, String remoteIp, int remotePort) {
        return false;
    }

    /**
     * @param localIp      localIp
     * @param remoteIp     remoteIp
     * @param remotePort   remotePort
     * @param socket       socket
     * @return boolean
     */
    public boolean setupSinkSocket(String localIp, String remoteIp, int remotePort, Socket socket) {
        return false;
    }

    public void play() {
        HiLog.debug("HiSight-M-Recv", "play in");
        if (this.depacketizer != null) {
            this.depacketizer.play();
        } else {
            HiLog.error("HiSight-M-Recv", "ERROR : play, RtpDepacketizer is null");
        }
    }

    public void stopReceiver() {
        HiLog.debug("HiSight-M-Recv", "stopReceiver");
        // Only clears the flag. A read loop blocked in a read notices it at its next check, so
        // subclasses must also close their socket.
        this.receiving = false;
    }

    public void releaseReceiver() {
        HiLog.debug("HiSight-M-Recv", "releaseReceiver");
        if (this.depacketizer != null) {
            this.depacketizer.release();
        } else {
            HiLog.error("HiSight-M-Recv", "ERROR : stopReceiver, RTPDepacketizer is null");
        }
        this.receiving = false;
    }

    /**
     * Returns 0 when there is no depacketizer.
     */
    public long getLastRecvPacketTime() {
        if (this.depacketizer != null) {
            return this.depacketizer.getLastRecvPacketTime();
        }
        HiLog.error("HiSight-M-Recv", "ERROR : getLastRecvPacketTime in, but RtpDepacketizer is null");
        return 0;
    }

    /**
     * The base reports 0. VtpReceiver reports levels 1 to 4.
     */
    public int getNetworkLevel() {
        return 0;
    }

    /**
     * set latency
     *
     * @param latency latency
     */
    public void setLatency(long latency) {
        this.depacketizer.setLatency(latency);
    }
}
