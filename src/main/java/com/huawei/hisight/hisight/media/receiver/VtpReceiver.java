/*
 * Receives length-prefixed frames over FtSocket VTP sockets and passes them to the inherited
 * depacketizer. Static methods manage process-wide state: whether the VTP stack is started, and
 * one listening server socket per slot, 0 for the main stream and 1 for the sub stream. An
 * instance's setupSink starts a thread that accepts one connection on its slot's server socket,
 * then reads frames until receiving is cleared or a read fails. stopReceiver can overlap with that
 * accept, so both sides hold the instance lock while checking stopRequested and setting socketFd.
 */
package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;

import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.util.HiLog;
import com.huawei.hisight.util.PortUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VtpReceiver extends BaseReceiver {
    /**
     * Static, so every instance shares the two listening sockets; -1 marks a slot without a
     * server.
     */
    private static final int[] serverFds = {-1, -1}; // 0 is main stream and 1 is sub stream
    private static final int[] serverPorts = {-1, -1}; // 0 is main stream and 1 is sub stream
    /**
     * Lets stopVtp skip stopping a stack that was never started or failed to start.
     */
    private static boolean vtpStarted = false; // whether the VTP stack has been started
    /**
     * Accepted connection descriptor, -1 when there is none; set by the accept thread and cleared
     * by stopReceiver, both under the instance lock.
     */
    private int socketFd = -1;
    /**
     * Server slot for the accept thread: 1 picks the sub-stream slot, any other value the main
     * one. Only the four-argument setupSink sets it.
     */
    private int deviceType = 0;
    /**
     * Tells an accept that returns after stopReceiver to close the new descriptor instead of
     * adopting it.
     */
    private volatile boolean stopRequested = false;

    /**
     * Creates a VTP receiver.
     *
     * @param recvQueue recvQueue
     * @param listener listener
     * @param mode mode
     * @param extraData extra data
     * @param handler handler
     * @param subStream sub stream
     */
    public VtpReceiver(MediaSource recvQueue, ReceiverListener listener, int mode, byte[] extraData,
            Handler handler, boolean subStream) {
        super(recvQueue, listener, mode, extraData, handler, subStream);
        HiLog.debug("HiSight-M-RecvVTP", "HiSightVtpReceiver Constructor out");
    }

    /**
     * start VTP Server
     *
     * @param localIp local Internet Protocol (IP) address of Android phone
     * @param subStream whether the server is for the sub stream
     * @return the local port, or -1 if the VTP Server start failed.
     */
    public static int startVtpServer(String localIp, boolean subStream) {
        HiLog.debug("HiSight-M-RecvVTP", "startVtpServer");
        serverFds[subStream ? 1 : 0] = FtSocket.ftSocket();
        if (serverFds[subStream ? 1 : 0] == -1) {
            HiLog.error("HiSight-M-RecvVTP", "ERROR : ft socket error");
            return -1;
        }
        // The same IP TOS value is set again on each accepted socket in setupSink.
        FtSocket.setIpTos(serverFds[subStream ? 1 : 0], 188);
        // Port 0 lets the stack pick a free port, which getLocalPort reads back after listen and
        // which is returned to the caller.
        if (FtSocket.bind(
                serverFds[subStream ? 1 : 0], localIp, 0) == -1) {
            HiLog.error("HiSight-M-RecvVTP", "ERROR : ft socket bind error");
            // On bind or listen failure, the slot is closed and reset to -1, so stopVtp and
            // stopVtpServer do not close it a second time.
            FtSocket.close(serverFds[subStream ? 1 : 0]);
            serverFds[subStream ? 1 : 0] = -1;
            return -1;
        }
        if (FtSocket.listen(
                serverFds[subStream ? 1 : 0], 10) != 0) {
            HiLog.error("HiSight-M-RecvVTP", "ERROR : ft socket listen error");
            FtSocket.close(serverFds[subStream ? 1 : 0]);
            serverFds[subStream ? 1 : 0] = -1;
            return -1;
        }
        serverPorts[subStream ? 1 : 0] = FtSocket.getLocalPort(
                serverFds[subStream ? 1 : 0]);
        return serverPorts[subStream ? 1 : 0];
    }

    /**
     * Starts the VTP stack.
     * @return success
     */
    public static boolean startVtp() {
        HiLog.debug("HiSight-M-RecvVTP", "startVtp");
        // Any nonzero result counts as failure.
        if (FtSocket.startVtp() != 0) {
            vtpStarted = false;
            HiLog.error("HiSight-M-RecvVTP", "ERROR : startVtpServer in, startVtp error");
            return false;
        }
        vtpStarted = true;
        HiLog.debug("HiSight-M-RecvVTP", "startVtpServer in, startVTP success");
        return true;
    }

    /**
     * Closes any server socket still open and stops the VTP stack.
     */
    public static void stopVtp() {
        HiLog.debug("HiSight-M-RecvVTP", "stopVtp");
        for (int i = 0; i < 2; i++) {
            // A server still open here was not closed through stopVtpServer, so it is logged as an
            // error and closed before the stack stops.
            if (serverFds[i] != -1) {
                HiLog.error("HiSight-M-RecvVTP", "ERROR: server fd(" + serverFds[i]
                        + ") has not been closed!");
                FtSocket.close(serverFds[i]);
                serverFds[i] = -1;
                serverPorts[i] = -1;
            }
        }
        if (vtpStarted) {
            FtSocket.stopVtp();
        }
        vtpStarted = false;
    }

    public static int[] getServerFds() {
        // Returns the static array itself, so callers see later changes to the slots.
        return serverFds;
    }

    /**
     * recv data
     * input Stream
     */
    private void readLoop() {
        String str;
        StringBuilder builder;
        while (this.receiving) {
            HiLog.verbose("HiSight-M-RecvVTP", "VTP readByte start.");
            // Timing starts before the header read, so the duration passed to processFrame
            // includes the wait for the frame to begin.
            long startTimeUs = System.nanoTime() / 1000;
            byte[] recv;
            // A failed header read becomes null and is handled like a short header.
            try {
                recv = recvFully(this.socketFd, 4);
            } catch (IOException e) {
                recv = null;
            }
            // A header failure, a length outside 1 to 10485760, or a frame read error ends the
            // loop after logging. The listener is not notified here, unlike in the TCP receiver.
            if (recv != null && recv.length == 4) {
                int frameLength = PortUtil.bytesToInt(recv);
                if (frameLength <= 0 || frameLength > 10485760) {
                    builder = new StringBuilder("ERROR : startRecv illegal frameLength ");
                    builder.append(frameLength);
                } else {
                    try {
                        byte[] recvFully = recvFully(this.socketFd, frameLength);
                        long endTimeUs = System.nanoTime() / 1000;
                        HiLog.verbose("HiSight-M-RecvVTP", "VTP readByte done, frameLength: " + frameLength);
                        this.depacketizer.processFrame(recvFully, endTimeUs - startTimeUs);
                        // continue skips the shared error logging below; only a fully delivered
                        // frame keeps the loop running.
                        continue;
                    } catch (IOException e) {
                        builder = new StringBuilder("ERROR : startRecv frame IOException : ");
                        builder.append(e.toString());
                    }
                }
            } else {
                str = "ERROR : startRecv head length is error";
                HiLog.error("HiSight-M-RecvVTP", str);
                return;
            }
            str = builder.toString();
            HiLog.error("HiSight-M-RecvVTP", str);
            return;
        }
    }

    private byte[] recvFully(int fd, int length) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int received = 0;
        while (received < length) {
            // Asks only for the bytes still missing and appends each chunk. For example, 4 wanted
            // and chunks of 3 then 1 end the loop with 4 bytes. A null chunk ends the read with an
            // IOException.
            byte[] recv = FtSocket.recv(fd, length - received, 0);
            if (recv != null) {
                received += recv.length;
                byteArrayOutputStream.write(recv, 0, recv.length);
            } else {
                byteArrayOutputStream.close();
                throw new IOException();
            }
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return toByteArray;
    }

    @Override
    public void stopReceiver() {
        super.stopReceiver();
        // The instance lock orders this against the accept thread's check. Either that thread sees
        // stopRequested and closes its new descriptor, or this method finds the adopted descriptor
        // and closes it.
        synchronized (this) {
            this.stopRequested = true;
            if (this.socketFd != -1) {
                FtSocket.close(this.socketFd);
                // Reset so that a second stop does not close the descriptor again.
                this.socketFd = -1;
            }
        }
    }

    /**
     * setup sink
     */
    @Override
    public boolean setupSink(String localIp, String remoteIp, int remotePort, boolean subStream) {
        // Maps the sub-stream flag onto the server slot the accept thread will use.
        this.deviceType = subStream ?
                1 :
                0;
        return setupSink(localIp, remoteIp, remotePort);
    }

    /**
     * setup sink
     */
    @Override
    public boolean setupSink(String localIp, String remoteIp, int remotePort) {
        // Cleared before the thread starts, so a stop from an earlier session does not cancel this
        // accept; a previous connection is closed first.
        this.stopRequested = false;
        if (this.socketFd != -1) {
            FtSocket.close(this.socketFd);
            this.socketFd = -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Raising priority is best effort: a failure is logged and the thread carries
                    // on.
                    android.os.Process.setThreadPriority(-15);
                } catch (IllegalArgumentException | SecurityException e) {
                    HiLog.error("HiSight-M-RecvVTP",
                            "ERROR : setThreadPriority Exception : " + e.toString());
                }
                int i = 0;
                if (deviceType == 1) {
                    i = 1;
                }
                // Blocks until a peer connects on the chosen slot's server socket; -1 means
                // failure.
                int acceptedFd = FtSocket.accept(
                        getServerFds()[i]);
                synchronized (VtpReceiver.this) {
                    if (stopRequested) {
                        if (acceptedFd != -1) {
                            FtSocket.close(acceptedFd);
                        }
                        return;
                    }
                    socketFd = acceptedFd;
                }
                if (socketFd != -1) {
                    FtSocket.setIpTos(socketFd, 188);
                    if (listener != null) {
                        listener.onConnected();
                        // receiving is set right before readLoop, whose loop condition it is.
                        receiving = true;
                        HiLog.debug("HiSight-M-RecvVTP", "ft socket accept success!");
                        readLoop();
                        HiLog.debug("HiSight-M-RecvVTP", "HiSightVtpReceiver stop recv");
                        return;
                    }
                    return;
                }
                // A failed accept is reported as a connect failure.
                if (listener != null) {
                    listener.onConnectFailed();
                }
                HiLog.error("HiSight-M-RecvVTP", "ERROR : ft socket accept error");
            }
        }, "HiSightVtpReceiver").start();
        // Returns true at once; the result of the accept is reported only through the listener.
        return true;
    }


    @Override
    public int getNetworkLevel() {
        // With no connection, the level is 4, the same value as the best link.
        if (this.socketFd == -1) {
            return 4;
        }
        int rttFromFillp = FtSocket.getRttFromFillp(this.socketFd);
        int recvLossRateFromFillp = FtSocket.getRecvLossRateFromFillp(
                this.socketFd);
        // The loss rate is only logged, and only when rtt is 100 or more; it does not affect the
        // level.
        if (rttFromFillp >= 100) {
            StringBuilder sb = new StringBuilder("rtt: ");
            sb.append(rttFromFillp);
            sb.append(", lost rate: ");
            sb.append(recvLossRateFromFillp);
            HiLog.debug("HiSight-M-RecvVTP", sb.toString());
        }
        // Round-trip time maps to levels: under 100 gives 4, 100 to 159 gives 3, 160 to 299 gives
        // 2, and 300 or more gives 1; for example, rtt 200 gives 2.
        if (rttFromFillp < 100) {
            return 4;
        }
        if (rttFromFillp < 160) {
            return 3;
        }
        return rttFromFillp < 300
                ? 2
                : 1;
    }

    @Override
    public void setLatency(long latency) {
        super.setLatency(latency);
    }

    /**
     * stop server
     */
    public static void stopVtpServer(boolean subStream) {
        HiLog.debug("HiSight-M-RecvVTP", "stopVtpServer");
        // Closes only the given slot; a slot already at -1 is left alone, so a second call does
        // nothing.
        if (serverFds[subStream ? 1 : 0] != -1) {
            FtSocket.close(serverFds[subStream ? 1 : 0]);
            serverFds[subStream ? 1 : 0] = -1;
            serverPorts[subStream ? 1 : 0] = -1;
        }
    }
}
