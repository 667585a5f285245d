/*
 * Receives the network broadcasts subscribed by NearFieldManagerImpl.init and turns them into
 * nativeNotifyNetworkStateChanged reports, usually an empty "down" report followed by the new
 * address and netmask. It also updates the WLAN, P2P, hotspot and registration flags held in
 * NearFieldManagerImpl. When an address is not yet available, a new thread polls for it up to 15
 * times at one-second intervals. Repeated results for the same address within 500 ms are dropped
 * by comparing them with the last reported value and time.
 */
package com.huawei.connection.implement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.connection.nearby.NearbyNetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 网络变化监听
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Last address reported by refreshNetworkAddress; used with lastNotifyTime to drop repeats.
     */
    private String lastIp = "";

    private long lastNotifyTime = 0L;

    /**
     * Last address reported by pollWlanName; used with outAddr, which here holds that report's
     * timestamp in milliseconds.
     */
    private java.lang.String wifiName = "";

    private long outAddr = 0L;

    public NetworkChangeReceiver(NearFieldManagerImpl nearFieldManagerImpl) {
        this.outer = nearFieldManagerImpl;
    }

    private void refreshLocalAddress() {
        refreshNetworkAddress();
    }

    /**
     * Run from the connectivity handler's thread when wlan0 had no address yet.
     */
    private void pollWlanInterfaceRetry() {
        pollWlanName("wlan0");
    }

    public static void pollWlanAddressOf(NetworkChangeReceiver receiver) {
        receiver.pollWlanAddress();
    }

    public static void refreshLocalAddressOf(NetworkChangeReceiver receiver) {
        receiver.refreshLocalAddress();
    }

    // 最长等待15s
    private void pollWlanInterface() {
        // Polls wlan0 for a host address up to 15 times at one-second intervals. On success it
        // marks the hotspot as enabled and reports the address as up with the wlan0 netmask,
        // without sending an empty report first.
        java.lang.String wlanInterfaceName = "wlan0";
        java.lang.String ipAddress = "";
        for (int i = 0; i < 15; i++) {
            ipAddress = NearbyNetworkInfo.getInstance().findHostAddress(wlanInterfaceName);
            if (!"".equals(ipAddress)) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        if ("".equals(ipAddress)) {
            return;
        }
        NearFieldManagerImpl.setApEnabled(true);
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(ipAddress, 0, NearFieldManagerImpl.isApEnabled(),
                NearFieldManagerImpl.getNetmaskFor(outer, wlanInterfaceName));
    }

    // 最长等待15s
    private void refreshNetworkAddress() {
        // Needs a local IP from setLocalIp and a non-empty device id before it registers;
        // otherwise it returns silently after polling.
        java.lang.String[] addresses = null;
        for (int i = 0; i < 15; i++) {
            addresses = readInetAddresses();
            if (!addresses[0].isEmpty()) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        if (addresses[0].isEmpty()) {
            return;
        }
        java.lang.String addr = outer.getLocalIp();
        if ("".equals(addr)) {
            return;
        }
        java.lang.String userDeviceId = NearFieldManagerImpl.buildUdidJsonFor(outer);
        if ("".equals(userDeviceId)) {
            return;
        }
        // Set before the repeat check, so the flag is true even when the report is skipped.
        NearFieldManagerImpl.setDeviceRegistered(true);
        long curTime = System.currentTimeMillis();
        // The same address within 500 ms is skipped, and the time is still updated, so steady
        // repeats keep being dropped.
        if (lastIp.equals(addresses[0]) && (curTime - lastNotifyTime) < 500) {
            lastNotifyTime = curTime;
            return;
        }
        // addresses[1] is the interface name and addresses[0] the IPv4 address found by
        // readInetAddresses.
        int ret = outer.registerDevice(addr, userDeviceId, addresses[1], addresses[0],
                outer.getSessionType());
        if (0 != ret) {
            return;
        }
        lastNotifyTime = curTime;
        lastIp = addresses[0];
        // Addresses are read again after registration, and the fresh value is the one reported,
        // with 1 as the second argument as in handleP2pConnection.
        java.lang.String[] inetAddresses = readInetAddresses();
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(inetAddresses[0], 1, NearFieldManagerImpl.isDeviceRegistered(),
                NearFieldManagerImpl.getNetmaskFor(outer, ""));
    }

    final NearFieldManagerImpl outer;

    /**
     * Registers the device with the stored local IP, the UDID JSON and the matched interface name.
     * Returns false if any of these is missing or native registration fails; onReceive ignores the
     * result.
     */
    private boolean checkAndRegister(java.lang.String interfaceName) {
        java.lang.String addr = outer.getLocalIp();
        if ("".equals(addr)) {
            return false;
        }

        java.lang.String userDeviceId = NearFieldManagerImpl.buildUdidJsonFor(outer);
        if (null == userDeviceId) {
            return false;
        }

        if (null == interfaceName) {
            return false;
        }

        if ("".equals(interfaceName)) {
        }

        java.lang.String trueName = NearbyNetworkInfo.getMatchedInterface();
        if (null == trueName) {
            return false;
        }

        int sessionType = outer.getSessionType();

        int result = outer.registerDevice(addr, userDeviceId, trueName, interfaceName, sessionType);
        return 0 == result;
    }

    @Override
    public void onReceive(Context context, Intent intent)// 广播接收器
    {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if ("android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action)) {
            checkAndRegister(NearbyNetworkInfo.getInstance().resolveAddress());
            return;
        }

        if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
            handleP2pConnection(intent, action);
            return;
        }

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            handleConnectivityChange(context);
            return;
        }

        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            handleWifiApState(intent);
            return;
        }
    }

    // 最长等待15s
    private void pollWlanName(java.lang.String interfaceName) {
        java.lang.String deviceName = "";

        for (int i = 0; i < 15; i++) {
            deviceName = NearbyNetworkInfo.getInstance().resolveAddress();
            if (!"".equals(deviceName)) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        if ("".equals(deviceName)) {
            return;
        }

        if (interfaceName.contains("wlan")) {
            NearFieldManagerImpl.setWlanConnected(true);
        } else if (interfaceName.contains("")) {
            NearFieldManagerImpl.setP2pConnected(true);
        }

        long curTime = System.currentTimeMillis();
        // Drops a repeat of the same address within 500 ms, in the same way as
        // refreshNetworkAddress.
        if (wifiName.equals(deviceName) && (curTime - outAddr) < 500) {
            outAddr = curTime;
            return;
        }
        outAddr = curTime;
        wifiName = deviceName;
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
        java.lang.String netmask = NearFieldManagerImpl.getNetmaskFor(outer, "");
        if ("".equals(netmask)) {
            netmask = NearFieldManagerImpl.getNetmaskFor(outer, "wlan0");
        }
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(deviceName, 0, true, netmask);
    }

    public static void pollNetworkAddressOf(NetworkChangeReceiver receiver) {
        receiver.pollWlanInterfaceRetry();
    }

    /**
     * Checks in order: a successful full report through notifyNetworkInfo, then a connected
     * ethernet network, then a connected Wi-Fi network. If none applies, both flags are cleared
     * and a "down" report is sent. It reads the stored application context, not the context
     * argument.
     */
    private void handleConnectivityChange(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) NearFieldManagerImpl.getAppContext()
                .getSystemService("connectivity");
        if (null == connectivityManager) {
            return;
        }
        final NetworkInfo networkInfoP2p = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        final NetworkInfo networkInfoWlan = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (NearFieldManagerImpl.notifyNetworkStateOf(outer)) {
            return;
        }

        if ((null != networkInfoP2p) && networkInfoP2p.isConnected()) {
            NearFieldManagerImpl.setP2pConnected(true);
            java.lang.String serviceName = NearbyNetworkInfo.getInstance().findAnyAddress();
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(serviceName, 0,
                    NearFieldManagerImpl.isP2pConnected(), NearFieldManagerImpl.getNetmaskFor(outer, ""));
            return;
        }
        if ((null != networkInfoWlan) && networkInfoWlan.isConnected()) {
            java.lang.String wlanInterfaceName = "wlan0";
            java.lang.String addr = NearbyNetworkInfo.getInstance().findHostAddress(wlanInterfaceName);
            // wlan0 may not have an address yet when the broadcast arrives, so polling moves to a
            // new thread instead of blocking the receiver.
            if ("".equals(addr)) {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                pollNetworkAddressOf(NetworkChangeReceiver.this);
                            }
                        })
                        .start();
                return;
            } else {
                NearFieldManagerImpl.setWlanConnected(true);
                NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
                NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(addr, 0,
                        NearFieldManagerImpl.isWlanConnected(), NearFieldManagerImpl.getNetmaskFor(outer, wlanInterfaceName));
                return;
            }
        }
        java.lang.String serviceName = NearbyNetworkInfo.getInstance().findAnyAddress();
        NearFieldManagerImpl.setWlanConnected(false);
        NearFieldManagerImpl.setP2pConnected(false);
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(serviceName, 0, false, "");
    }

    /**
     * Reads the "wifi_state" extra (default 0) and computes the netmask before branching, with
     * wlan0 as the fallback interface name; states other than 11 and 13 are ignored.
     */
    private void handleWifiApState(Intent intent) {
        int wifiState = intent.getIntExtra("wifi_state", 0);
        String.valueOf(wifiState);
        java.lang.String deviceName = NearbyNetworkInfo.getInstance().resolveAddress();
        java.lang.String trueName = NearbyNetworkInfo.getInstance().getMatchedName();
        if ("".equals(trueName)) {
            trueName = "wlan0";
        }
        java.lang.String netmask = NearFieldManagerImpl.getNetmaskFor(outer, trueName);
        // 13: 热点已开启
        if (13 == wifiState) {
            // With no address yet, a named thread polls wlan0 and reports once an address appears.
            if ("".equals(deviceName)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pollWlanAddressOf(NetworkChangeReceiver.this);
                    }
                }, "threadToGetWlanApIp").start();
                return;
            }
            NearFieldManagerImpl.setApEnabled(true);
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(deviceName, 0, NearFieldManagerImpl.isApEnabled(),
                    netmask);
        } else if (11 == wifiState) {
            // 11: 热点已关闭
            NearFieldManagerImpl.setApEnabled(false);
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
            // After the hotspot turns off, an address that still resolves (for example from
            // another link) is reported again as up.
            if (!"".equals(deviceName)) {
                NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(deviceName, 0, true, netmask);
            }
        }
    }

    private java.lang.String[] readInetAddresses() {
        java.lang.String outAddr = "";
        java.lang.String deviceName = "";
        java.lang.String[] nameIpAddress = { outAddr, deviceName };

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (null == en) {
                return nameIpAddress;
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                deviceName = intf.getDisplayName();
                if (null == deviceName) {
                    return nameIpAddress;
                }
                if (!deviceName.toLowerCase(Locale.ENGLISH).startsWith("")) {
                    continue;
                }

                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                if (null == addrs) {
                    return nameIpAddress;
                }
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet4Address) {
                            outAddr = addr.getHostAddress();
                            if (null == outAddr) {
                                return nameIpAddress;
                            }
                            nameIpAddress[0] = outAddr;
                            nameIpAddress[1] = deviceName;
                            return nameIpAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            return nameIpAddress;
        }
        return nameIpAddress;
    }

    /**
     * A missing or disconnected NetworkInfo clears the registration flag and reports the current
     * address as down. A connection is handled on a new thread, because refreshing may sleep for
     * up to 15 seconds and onReceive runs on the main thread.
     */
    private void handleP2pConnection(Intent intent, String action) {
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        if ((null == networkInfo) || !networkInfo.isConnected()) {
            NearFieldManagerImpl.setDeviceRegistered(false);
            java.lang.String[] address = readInetAddresses();
            NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(address[0], 1, NearFieldManagerImpl.isDeviceRegistered(), "");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLocalAddressOf(NetworkChangeReceiver.this);
            }
        }).start();
    }

    /**
     * Run from the hotspot handler's thread when the hotspot turned on before an address was
     * available.
     */
    private void pollWlanAddress() {
        pollWlanInterface();
    }
}
