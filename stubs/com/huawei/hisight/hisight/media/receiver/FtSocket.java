package com.huawei.hisight.hisight.media.receiver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native VTP (FillP over UDP) socket library behind VtpReceiver, which is not
 * shipped: the same calls over plain TCP sockets, named by small integer descriptors. It measures
 * no round-trip time or loss, and reports 0 for both.
 */
class FtSocket {
    private static final Map<Integer, Object> sockets = new ConcurrentHashMap<>();
    private static final AtomicInteger nextFd = new AtomicInteger(3);
    private static final Object UNBOUND = new Object();
    private static final Map<Integer, InetSocketAddress> bound = new ConcurrentHashMap<>();

    static int startVtp() {
        return 0;
    }

    static void stopVtp() {
    }

    static int ftSocket() {
        int fd = nextFd.getAndIncrement();
        sockets.put(fd, UNBOUND);
        return fd;
    }

    static int setIpTos(int fd, int tos) {
        Object socket = sockets.get(fd);
        if (socket instanceof Socket) {
            try {
                ((Socket) socket).setTrafficClass(tos);
            } catch (IOException e) {
                return -1;
            }
        }
        return socket == null ? -1 : 0;
    }

    static int bind(int fd, String ip, int port) {
        if (sockets.get(fd) != UNBOUND) {
            return -1;
        }
        try {
            bound.put(fd, new InetSocketAddress(InetAddress.getByName(ip), port));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int listen(int fd, int backlog) {
        InetSocketAddress address = bound.remove(fd);
        if (address == null) {
            return -1;
        }
        try {
            ServerSocket server = new ServerSocket();
            server.bind(address, backlog);
            sockets.put(fd, server);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int getLocalPort(int fd) {
        Object socket = sockets.get(fd);
        if (socket instanceof ServerSocket) {
            return ((ServerSocket) socket).getLocalPort();
        }
        return socket instanceof Socket ? ((Socket) socket).getLocalPort() : -1;
    }

    /**
     * Blocks until a sender connects; -1 when fd is no listening socket or it was closed.
     */
    static int accept(int fd) {
        Object server = sockets.get(fd);
        if (!(server instanceof ServerSocket)) {
            return -1;
        }
        try {
            Socket socket = ((ServerSocket) server).accept();
            int accepted = nextFd.getAndIncrement();
            sockets.put(accepted, socket);
            return accepted;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Up to length bytes, at least one; null at the end of the stream or on an error.
     */
    static byte[] recv(int fd, int length, int flags) {
        Object socket = sockets.get(fd);
        if (!(socket instanceof Socket)) {
            return null;
        }
        try {
            InputStream in = ((Socket) socket).getInputStream();
            byte[] buffer = new byte[length];
            int read = in.read(buffer, 0, length);
            return read <= 0 ? null : Arrays.copyOf(buffer, read);
        } catch (IOException e) {
            return null;
        }
    }

    static int close(int fd) {
        Object socket = sockets.remove(fd);
        bound.remove(fd);
        try {
            if (socket instanceof ServerSocket) {
                ((ServerSocket) socket).close();
            } else if (socket instanceof Socket) {
                ((Socket) socket).close();
            }
        } catch (IOException e) {
            return -1;
        }
        return socket == null ? -1 : 0;
    }

    static int getRttFromFillp(int fd) {
        return 0;
    }

    static int getRecvLossRateFromFillp(int fd) {
        return 0;
    }
}
