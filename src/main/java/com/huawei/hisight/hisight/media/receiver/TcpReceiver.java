/*
 * Receives length-prefixed frames over a TCP connection and feeds each one to the depacketizer
 * inherited from BaseReceiver. setupSinkSocket starts a thread that connects either a socket
 * handed in or a new one bound to the local address. That thread reports the outcome through the
 * listener, then runs readLoop until receiving is cleared or a read fails. stopReceiver clears
 * receiving and closes the stream and the socket from another thread, which unblocks a pending
 * read; the error that follows is not reported as a receive error.
 */
package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.util.HiLog;
import com.huawei.hisight.util.PortUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.IllegalBlockingModeException;
import java.security.SecureRandom;

public class TcpReceiver extends BaseReceiver {
    private String localIp = null;
    private InputStream inputStream = null;
    private Socket socket = null;

    public TcpReceiver(MediaSource hiSightRecvQueue, ReceiverListener listener,
            int mode, byte[] extraData, Handler handler, boolean subStream) {
        super(hiSightRecvQueue, listener, mode, extraData, handler, subStream);
        HiLog.debug("HiSight-M-RecvTCP", "HiSightTCPController Constructor out");
    }

    /**
     * Picks a random port in the range 1024 to 65534.
     *
     * @return port
     */
    public static int pickRandomPort() {
        // nextInt(65534) yields 0 to 65533; the remainder modulo 64511 plus 1024 stays within 1024
        // to 65534. For example, 64600 gives 89 and then port 1113.
        return new SecureRandom().nextInt(65534)
                % 64511 + 1024;
    }

    /**
     * stop socket
     */
    private void closeSocket() {
        HiLog.debug("HiSight-M-RecvTCP", "closeSocket in");
        if (this.socket != null) {
            try {
                this.socket.close();
                // The field is cleared only when close succeeds.
                this.socket = null;
            } catch (IOException e) {
                HiLog.error("HiSight-M-RecvTCP", "ERROR : closeSocket IOException : " + e.toString());
            }
        } else {
            HiLog.error("HiSight-M-RecvTCP", "ERROR : closeSocket, mSocket is null");
        }
    }

    /**
     * loop read data
     */
    private void readLoop() {
        while (receiving) {
            try {
                HiLog.verbose("HiSight-M-RecvTCP", "TCP readByte start.");
                // The timer starts before the header read, so the duration handed to processFrame
                // includes the wait for the next frame.
                long receiveTimeUs = System.nanoTime() / 1000;
                // Each frame is a 4-byte length, decoded by PortUtil.bytesToInt, followed by that
                // many payload bytes.
                int frameLength = PortUtil.bytesToInt(readFully(
                    this.inputStream, 4));
                // A length outside 1 to 10485760 bytes means the next frame boundary cannot be
                // found, so the listener is told and reading stops.
                if (frameLength > 0 && frameLength <= 10485760) {
                    byte[] readBytes = readFully(
                        this.inputStream, frameLength);
                    receiveTimeUs = System.nanoTime() / 1000 - receiveTimeUs;
                    HiLog.verbose("HiSight-M-RecvTCP", "TCP readByte done, frameLength: " + frameLength);
                    this.depacketizer.processFrame(readBytes, receiveTimeUs);
                } else {
                    HiLog.error("HiSight-M-RecvTCP", "ERROR : startRecv illegal frameLength " + frameLength);
                    this.listener.onReceiveError();
                    return;
                }
            } catch (IOException e) {
                HiLog.error("HiSight-M-RecvTCP", "ERROR : startRecv IOException : " + e.toString());
                // stopReceiver clears receiving before closing the stream, so the exception caused
                // by that close ends the loop without a receive error.
                if (receiving) {
                    this.listener.onReceiveError();
                }
                return;
            }
        }
    }

    /**
     * Reads the given number of bytes, throwing EOFException if the stream ends first.
     *
     * @param inputStream inputStream
     * @param count       count
     * @return byte[]
     */
    private byte[] readFully(InputStream inputStream, int count) throws IOException {
        byte[] buffer = new byte[count];
        int offset = 0;
        while (true) {
            // read may return fewer bytes than asked for; count holds the remainder and offset the
            // write position. For example, asking for 4 and getting 3 then 1 fills bytes 0 to 2,
            // then byte 3.
            int read = inputStream.read(buffer, offset, count);
            if (read != -1) {
                count -= read;
                if (count == 0) {
                    return buffer;
                }
                offset += read;
            } else {
                throw new EOFException("stream ended with " + count + " bytes missing");
            }
        }
    }

    @Override
    public boolean setupSinkSocket(String localIp, String remoteIp, int remotePort, Socket socket) {
        HiLog.debug("HiSight-M-RecvTCP", "setupInSink in");
        this.localIp = localIp;
        // A null socket makes the thread create and bind one; a socket that is passed in is only
        // configured and connected.
        this.socket = socket;
        /**
         * the thread of a receiving data
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception e;
                try {
                    /**
                     * set priority
                     */
                    android.os.Process.setThreadPriority(-15);
                    if (TcpReceiver.this.socket == null) {
                        TcpReceiver.this.socket = new Socket();
                        if (!TextUtils.isEmpty(TcpReceiver.this.localIp)) {
                            // Port 0 takes an ephemeral local port on the given address. Without a
                            // local IP, setup fails at once.
                            TcpReceiver.this.socket.bind(new InetSocketAddress(TcpReceiver.this.localIp, 0));
                        } else {
                            HiLog.error("HiSight-M-RecvTCP", "ERROR : mLocalIp isEmpty");
                            listener.onConnectFailed();
                            return;
                        }
                    }
                    TcpReceiver.this.socket.setSendBufferSize(1048576);
                    TcpReceiver.this.socket.setReceiveBufferSize(10485760);
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(remoteIp, remotePort);
                    // Blocks for up to 60000 ms; a timeout is an IOException and goes to the
                    // shared failure path below.
                    TcpReceiver.this.socket.connect(inetSocketAddress, 60000);
                    if (TcpReceiver.this.socket.isConnected()) {
                        TcpReceiver.this.socket.setKeepAlive(true);
                        TcpReceiver.this.socket.setTcpNoDelay(true);
                        TcpReceiver.this.socket.setTrafficClass(0xBC);
                        // receiving must be true before readLoop, whose loop condition it is.
                        receiving = true;
                        inputStream = TcpReceiver.this.socket.getInputStream();
                        HiLog.debug("HiSight-M-RecvTCP", "connect success");
                        listener.onConnected();
                        if (inputStream != null) {
                            readLoop();
                        }
                        HiLog.debug("HiSight-M-RecvTCP", "HiSightTcpReceiver stop recv");
                        return;
                    }
                    HiLog.error("HiSight-M-RecvTCP", "ERROR : onSocketConnectFail");
                    listener.onConnectFailed();
                    closeSocket();
                    return;
                } catch (IOException e3) {
                    e = e3;
                } catch (SecurityException e4) {
                    e = e4;
                } catch (IllegalArgumentException e5) {
                    e = e5;
                } catch (IllegalBlockingModeException e6) {
                    e = e6;
                }
                // All setup exceptions end here: the socket is closed, the listener gets
                // onConnectFailed, and the thread ends without reading.
                HiLog.error("HiSight-M-RecvTCP", "ERROR : connect fail : " + e.toString());
                closeSocket();
                listener.onConnectFailed();
            }
        }, "HiSightTcpReceiver").start();
        HiLog.debug("HiSight-M-RecvTCP", "setupInSink end");
        // Returns true at once; whether the connection worked is reported only through the
        // listener.
        return true;
    }

    @Override
    public void stopReceiver() {
        super.stopReceiver();
        try {
            if (this.inputStream != null) {
                // Closing the stream unblocks a read in readLoop, which then exits quietly because
                // receiving is already false.
                this.inputStream.close();
            } else {
                HiLog.error("HiSight-M-RecvTCP", "ERROR : stopReceiver, inputStream is null");
            }
            closeSocket();
        } catch (IOException e) {
            HiLog.error("HiSight-M-RecvTCP", "ERROR : stopReceiver IOException : " + e.toString());
        }
        // onStopped is called even when closing failed.
        this.listener.onStopped();
    }

    @Override
    public void setLatency(long latency) {
        super.setLatency(latency);
    }

    @Override
    public boolean setupSink(String localIp, String remoteIp, int remotePort) {
        // A null socket makes the receive thread create and bind its own.
        return setupSinkSocket(localIp, remoteIp, remotePort, null);
    }
}
