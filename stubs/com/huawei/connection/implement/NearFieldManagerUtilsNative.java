package com.huawei.connection.implement;

import android.util.Log;

import com.huawei.connection.nearby.SendDataPara;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native layer of the Huawei nearby SDK (discovery and data channel between the
 * phone and the TV). It carries the nearby data over a plain TCP socket instead: while a module is
 * registered the TV listens on the registered local address, on the port of the system property
 * "hisight.nearby.port" (0, the default, takes any free port; see getServerPort()).
 * <p>
 * Frames both ways are [type: 1 byte][length: 4 bytes, big-endian][payload]. The phone opens with
 * type 1, its raw device id (e.g. {"UDID":"..."}) as payload; the modules are then told
 * {"deviceId": id, "state": 0}. Type 2 carries data either way. When the phone closes the socket
 * the modules are told {"deviceId": id, "state": 1}.
 */
public class NearFieldManagerUtilsNative {
    private static final String TAG = "NearbyStandIn";
    public static final int FRAME_CONNECT = 1;
    public static final int FRAME_DATA = 2;

    private static final Set<String> modules = new LinkedHashSet<>();
    private static final Map<String, DataOutputStream> peers = new ConcurrentHashMap<>();
    private static String localIp = "";
    private static ServerSocket server;

    public static synchronized int nativeRegisterDevice(String localIp, String userDeviceId, String interfaceName,
            String deviceName, int sessionType) {
        if (localIp == null || localIp.isEmpty()) {
            return -1;
        }
        NearFieldManagerUtilsNative.localIp = localIp;
        return 0;
    }

    public static synchronized int nativeRegisterModule(String moduleName) {
        modules.add(moduleName);
        return startServer() ? 0 : -1;
    }

    public static synchronized int nativeUnregisterModule(String moduleName) {
        modules.remove(moduleName);
        if (modules.isEmpty()) {
            stopServer();
        }
        return 0;
    }

    public static int nativeRegisterCapability(int key, int[] value) {
        return 0;
    }

    public static int nativeRegisterServiceData(String serviceData) {
        return 0;
    }

    public static synchronized int nativeStartDeviceFind(String moduleName, boolean isActive) {
        return startServer() ? 0 : -1;
    }

    public static int nativeConnectDevice(String serviceName, String deviceName, int deviceType, String contactInfo) {
        return peers.containsKey(contactInfo) ? 0 : -1;
    }

    public static int nativeDisconnectDevice(String serviceName, String deviceName, int deviceType, String contactInfo) {
        DataOutputStream out = peers.remove(contactInfo);
        if (out == null) {
            return -1;
        }
        try {
            out.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed");
        }
        return 0;
    }

    /**
     * Writes the data to the connected phone named by para.deviceId: 0 on success, -1 if that
     * phone is not connected or the write fails.
     */
    public static int nativeSendData(SendDataPara para) {
        DataOutputStream out = peers.get(para.deviceId);
        if (out == null) {
            return -1;
        }
        try {
            synchronized (out) {
                out.writeByte(FRAME_DATA);
                out.writeInt(para.len);
                out.write(para.data, 0, para.len);
                out.flush();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int nativeNotifyNetworkStateChanged(String ipAddress, int type, boolean connected, String netmask) {
        return 0;
    }

    /**
     * The port the TV listens on, or -1 while it is not discoverable.
     */
    public static synchronized int getServerPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    private static boolean startServer() {
        if (server != null) {
            return true;
        }
        try {
            server = new ServerSocket(Integer.getInteger("hisight.nearby.port", 0), 10,
                    InetAddress.getByName(localIp.isEmpty() ? null : localIp));
        } catch (IOException e) {
            Log.e(TAG, "listen failed: " + e);
            return false;
        }
        final ServerSocket listening = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket socket = listening.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                servePeer(socket);
                            }
                        }, "NearbyPeer").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "NearbyServer").start();
        return true;
    }

    private static void stopServer() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                Log.w(TAG, "close server failed");
            }
            server = null;
        }
    }

    private static void servePeer(Socket socket) {
        String deviceId = null;
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int type = in.readUnsignedByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (type == FRAME_CONNECT && deviceId == null) {
                    deviceId = new String(payload, StandardCharsets.UTF_8);
                    peers.put(deviceId, out);
                    notifyState(deviceId, 0);
                } else if (type == FRAME_DATA && deviceId != null) {
                    for (String module : moduleNames()) {
                        NearFieldManagerImpl.onDataReceived(module, deviceId, localIp, 1, payload, payload.length);
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "peer closed: " + e);
        } finally {
            if (deviceId != null) {
                peers.remove(deviceId);
                notifyState(deviceId, 1);
            }
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed");
            }
        }
    }

    private static void notifyState(String deviceId, int state) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", deviceId);
            info.put("state", state);
        } catch (JSONException e) {
            return;
        }
        for (String module : moduleNames()) {
            NearFieldManagerImpl.onDeviceConnectStateChanged(module, info.toString());
        }
    }

    /**
     * One registered full name ("interface+service") for each service.
     */
    private static synchronized List<String> moduleNames() {
        List<String> names = new ArrayList<>();
        Set<String> services = new LinkedHashSet<>();
        for (String module : modules) {
            if (services.add(module.substring(module.indexOf('+') + 1))) {
                names.add(module);
            }
        }
        return names;
    }
}
