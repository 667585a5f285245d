/*
 * Keeps the process-wide state for nearby-connection modules and passes their requests to the
 * native layer in NearFieldManagerUtilsNative. Module callbacks are stored under keys made of the
 * local interface prefix, a plus sign and the module name. Incoming native events carry their own
 * "interface+name" ids, which are rewritten to the local prefix before the callback is looked up.
 * Capability bits chosen per filter type are combined into one mask and pushed to native code.
 * init must run first: it sets the Context, the prefix that every key-building call needs, and the
 * broadcast receiver that reports network changes.
 */
package com.huawei.connection.implement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.connection.nearby.NearbyCallback;
import com.huawei.connection.nearby.NearbyNetworkInfo;
import com.huawei.connection.nearby.SendDataPara;
import com.huawei.connection.nearby.ServiceFilter;
import com.huawei.connection.nearby.ServiceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * java/framework调用类：
 * 1、缓存上层模态
 * 2、管理上层模态的capability
 */
public class NearFieldManagerImpl {
    private static final char[] emptyChars = {};
    /**
     * Module callbacks, keyed as prefix + "+" + module name; connect, disconnect and unregister
     * return -2 when the key is absent.
     */
    private static HashMap<java.lang.String, com.huawei.connection.nearby.NearbyCallback> callbacks = new HashMap<>();
    /**
     * Bare service name mapped to the interface name learned from connect-state events; sendData
     * reads it to build the native module id.
     */
    private static HashMap<java.lang.String, java.lang.String> interfaceNames = new HashMap<>();
    /**
     * Module name mapped to the capability bit index it set; removeCapability checks it to decide
     * whether the module holds a capability.
     */
    private static HashMap<java.lang.String, java.lang.Integer> capabilityBits = new HashMap<>();
    /**
     * Module name mapped to its filter type, used to count how many modules still share a
     * capability bit before that bit is cleared.
     */
    private static HashMap<java.lang.String, java.lang.String> filterTypes = new HashMap<>();

    // 暂时支持32个capability。后续若增加capability，请使用long或BitSet。
    private static int[] capabilityMask = new int[1];

    /**
     * Interface prefix set by init; every method that builds a callback key returns -1 while this
     * is empty.
     */
    private static java.lang.String prefix = "";
    private static java.lang.String outAddr = "";
    private static java.lang.String localIp = "";
    /**
     * An empty value means no UDID was set, so buildUdidJson and getDeviceUdid fall back to
     * NearbyNetworkInfo.
     */
    private static java.lang.String udid = "";
    /**
     * Comma-separated service names built by setServiceData and pushed to native code by
     * registerFilteredModule.
     */
    private static java.lang.String serviceData = "";

    private static Context appContext = null;
    private static boolean wlanConnected = false;
    private static boolean ethernetConnected = false;
    private static boolean deviceRegistered = false;
    private static boolean apEnabled = false;

    /**
     * Set together with localIp by setLocalIp and passed on every registerDevice call.
     */
    private static int sessionType;

    private NearbyCallback moduleCallback = null;

    /**
     * NearFieldManagerImpl获取单例
     */
    private static volatile NearFieldManagerImpl instance = null;

    /**
     * Lazily creates the single shared instance; the method is synchronized, so concurrent first
     * calls create only one object.
     */
    public static synchronized NearFieldManagerImpl getInstance() {
        if (null == instance) {
            instance = new NearFieldManagerImpl();
        }
        return instance;
    }

    /**
     * Registers the callback first, then starts passive discovery (isActive false); returns false
     * if either native step returns nonzero, and a failed discovery leaves the callback
     * registered.
     */
    public boolean registerService(java.lang.String serviceName, ServiceInfo serviceInfo, NearbyCallback callback) {
        if (0 != registerModule(serviceName, callback)) {
            return false;
        }

        return 0 == startDeviceFind(serviceName, false);
    }

    // 返回值：-4 参数错误，-1 前缀为空，-2 未注册
    public int disconnectDevice(java.lang.String serviceName, java.lang.String deviceName, int deviceType,
                                java.lang.String conactInfo) {
        if (null == deviceName) {
            return -4;
        }

        if (null == serviceName) {
            return -4;
        }

        if (serviceName.length() > 96) {
            return -4;
        }

        // Only device types 1 and 2 are accepted.
        if ((1 != deviceType) && (2 != deviceType)) {
            return -4;
        }

        if (null == conactInfo) {
            return -4;
        }

        if (conactInfo.length() > 1024) {
            return -4;
        }

        java.lang.String localPrefix = getPrefix();
        if ("".equals(localPrefix)) {
            return -1;
        }

        // Builds the same key that registerModule stored, e.g. prefix "wlan0" and name "tv" give
        // "wlan0+tv"; with that prefix the name part may be at most 58 characters to stay within
        // 64.
        deviceName = localPrefix + "+" + deviceName;
        if (deviceName.length() > 64) {
            return -4;
        }

        if (callbacks.containsKey(deviceName)) {
            return NearFieldManagerUtilsNative.nativeDisconnectDevice(serviceName, deviceName, deviceType, conactInfo);
        } else {
            return -2;
        }
    }

    /**
     * Returns true when the module never set a capability. Otherwise the module's entry is removed
     * and, if no other module shares its filter type, that type's bit is toggled out of the mask
     * before the mask is re-sent.
     */
    public boolean removeCapability(java.lang.String serviceName) {
        if (!capabilityBits.containsKey(serviceName)) {
            return true;
        }

        capabilityBits.remove(serviceName);
        java.lang.String type = filterTypes.get(serviceName);
        switch (type) {
            case "castPlus": {
                // A count of 1 means only this module still uses the type, so flipping the bit
                // (which it set) clears it; if other modules remain, the bit stays set.
                if (Collections.frequency(filterTypes.values(), type) == 1) {
                    capabilityMask[0] ^= capabilityBit(3);
                }
                break;
            }
            case "": {
                if (Collections.frequency(filterTypes.values(), type) == 1) {
                    capabilityMask[0] ^= capabilityBit(5);
                }
                break;
            }
            default:
                // For any other type the bit entry is already removed, but the filter type and the
                // mask stay unchanged.
                return false;
        }

        filterTypes.remove(serviceName);
        logCapability(1, capabilityMask);
        return true;
    }

    /**
     * A null, empty or over-64-character value is ignored silently, and the earlier UDID stays in
     * place.
     */
    public void setUdid(java.lang.String udid) {
        if ((null != udid) && !"".equals(udid)) {
            if (udid.length() <= 64) {
                if (!NearFieldManagerImpl.udid.equals(udid)) {
                    NearFieldManagerImpl.udid = udid;
                }
            }
        }
    }

    public String getNearbyName() {
        return NearbyNetworkInfo.getInstance().resolveAddress();
    }

    public boolean unregisterModule(java.lang.String moduleName) {
        return 0 == unregisterModuleId(moduleName);
    }

    /**
     * Must run before key-building methods and before the network receiver can report anything;
     * registerNetworkReceiver uses appContext, so a null context fails at registration.
     */
    public void init(Context context) {
        appContext = context;
        prefix = NearbyNetworkInfo.getMatchedInterface();
        NearbyNetworkInfo.getInstance().applyNetworkPriority();
        registerNetworkReceiver();
    }

    /**
     * Registers the device with native code, then sets the capability bit for the filter type,
     * sends the mask and the service data, and finally registers the module callback. A failure at
     * any step returns false, and steps already done are not undone. Arguments to registerDevice
     * are positional: the interface name goes into its third parameter and the resolved address
     * into its fourth.
     */
    public boolean registerFilteredModule(java.lang.String moduleName, ServiceFilter filter, NearbyCallback callback) {
        java.lang.String addr = getLocalIp();
        java.lang.String userDeviceId = buildUdidJson();
        java.lang.String deviceName = NearbyNetworkInfo.getInstance().resolveAddress();
        java.lang.String interfaceName = NearbyNetworkInfo.getMatchedInterface();

        int result = registerDevice(addr, userDeviceId, interfaceName, deviceName, getSessionType());

        if (0 != result) {
            return false;
        }

        // castPlus使用第3位capability，其余使用第5位
        java.lang.String type = filter.getType();
        // castPlus sets bit 3 (mask value 8) and an empty type sets bit 5 (mask value 32); any
        // other type returns false with the device already registered but no capability recorded.
        switch (type) {
            case "castPlus": {
                capabilityBits.put(moduleName, 3);
                capabilityMask[0] = capabilityMask[0] | capabilityBit(3);
                break;
            }
            case "": {
                capabilityBits.put(moduleName, 5);
                capabilityMask[0] = capabilityMask[0] | capabilityBit(5);
                break;
            }
            default:
                return false;
        }

        filterTypes.put(moduleName, type);
        logCapability(1, capabilityMask);
        int setServiceResult = registerServiceData(serviceData);
        if (0 != setServiceResult) {
            return false;
        }

        return 0 == registerModule(moduleName, callback);
    }

    /**
     * Static bridge that lets NetworkChangeReceiver call the private netmask lookup on a given
     * instance.
     */
    public static String getNetmaskFor(NearFieldManagerImpl target, java.lang.String trueName) {
        return target.getNetmask(trueName);
    }

    /**
     * Finds the first non-loopback IPv4 address on a matching interface and turns its prefix
     * length into a dotted netmask. Returns "" when there are no interfaces, when an interface has
     * no display name, on SocketException, or when nothing matches.
     */
    private java.lang.String getNetmask(java.lang.String name) {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (null == en) {
                return "";
            }
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if (null == nif.getDisplayName()) {
                    return "";
                }
                // An empty name lets every interface be checked; otherwise the display name must
                // match exactly.
                if (!("".equals(name) ? nif.getDisplayName().toLowerCase(Locale.ENGLISH).startsWith("")
                        : name.equals(nif.getDisplayName()))) {
                    continue;
                }
                List<InterfaceAddress> interfaceAddresses = nif.getInterfaceAddresses();
                for (int ii = 0; ii < interfaceAddresses.size(); ii++) {
                    InetAddress inetAddress = interfaceAddresses.get(ii).getAddress();
                    if ((null != inetAddress) && !inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            // 由前缀长度逐字节计算点分十进制的子网掩码
                            int shortValue = interfaceAddresses.get(ii).getNetworkPrefixLength();
                            int IP_LEN = 4;
                            StringBuilder netmask = new StringBuilder();
                            int[] ipList = new int[IP_LEN];
                            for (int i = 0; i < IP_LEN; i++) {
                                if (shortValue >= 8) {
                                    ipList[i] = 255;
                                } else if (shortValue > 0) {
                                    ipList[i] = 255 - (255 >> shortValue);
                                } else {
                                    ipList[i] = 0;
                                }
                                shortValue = shortValue - 8;
                                netmask.append(ipList[i]);
                                if (i < (IP_LEN - 1)) {
                                    netmask.append(".");
                                }
                            }

                            return netmask.toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            return "";
        }

        return "";
    }

    public static String buildUdidJsonFor(NearFieldManagerImpl nearFieldManagerImpl) {
        return nearFieldManagerImpl.buildUdidJson();
    }

    /**
     * Returns {"UDID": value} when a UDID was set through setUdid; if JSON building fails, the raw
     * UDID is returned instead. With no UDID set, NearbyNetworkInfo builds the value from the
     * Context.
     */
    private java.lang.String buildUdidJson() {
        // 如果上层有设置UDID，封装为JSON返回
        if(!"".equals(NearFieldManagerImpl.udid))
        {
            java.lang.String tempUdid = NearFieldManagerImpl.udid;
            JSONObject obj = new JSONObject();
            try {
                obj.put("UDID", tempUdid);
                tempUdid = obj.toString();
            } catch (JSONException e) {

            }
            return tempUdid;
        }
        return NearbyNetworkInfo.getInstance().getUdidJson(appContext);
    }

    public static boolean setWlanConnected(boolean connected) {
        wlanConnected = connected;

        return wlanConnected;
    }

    /**
     * Sends the mask to native code under the given key; the native return value is dropped.
     */
    private void logCapability(int dataCapability, int[] capabilityMask) {
        registerCapability(dataCapability, capabilityMask);
        Arrays.toString(capabilityMask);
    }

    public static boolean isWlanConnected() {
        return wlanConnected;
    }


    /**
     * Returns 2 to the power of the index for indexes 0 to 30 (e.g. 3 gives 8, 5 gives 32), the
     * sign bit Integer.MIN_VALUE for 31, and 0 for any other index, so an out-of-range index
     * leaves the mask unchanged.
     */
    private int capabilityBit(int capabilityIndex) {
        int sign = 2;
        if ((capabilityIndex >= 0) && (capabilityIndex < (Integer.SIZE - 1))) {
            return (int)Math.pow((double)sign, (double)capabilityIndex);
        } else if ((Integer.SIZE - 1) == capabilityIndex) {
            return Integer.MIN_VALUE;
        } else {
            return 0;
        }
    }

    public static boolean setP2pConnected(boolean connected) {
        ethernetConnected = connected;

        return ethernetConnected;
    }

    public static boolean isServiceRunning(java.lang.String serviceName) {
        return true;
    }

    public int registerServiceData(java.lang.String serviceData) {
        return NearFieldManagerUtilsNative.nativeRegisterServiceData(serviceData);
    }

    public static int hichainParaInit(java.lang.String accountId, java.lang.String accountToken, java.lang.String peerDeviceId, int authObjType,
                                      int algorithmUsed, java.lang.String approachCollection) {
        return 0;
    }

    public int getSessionType() {
        return sessionType;
    }


    public static int authKeyAgree(java.lang.String sid, java.lang.String data, int tokenLen) {
        return 0;
    }

    public static void hichainGetInstance() {

    }

    public static boolean setApEnabled(boolean connected) {
        apEnabled = connected;

        return apEnabled;
    }

    public static boolean onehopBindService(java.lang.String serviceName) {
        return true;
    }

    public static void onehopUnbindService(java.lang.String serviceName) {

    }

    /**
     * Appends a service name to the comma-separated list. Null, a substring already present, or a
     * total length of existing plus new of 64 or more is ignored. For example, "a" then "b" gives
     * "a,b".
     */
    public static void setServiceData(java.lang.String  data) {
        if (null == data) {
            return;
        }

        // 增加相同的服务不重复添加
        if (serviceData.contains(data)) {
            return;
        }

        int serviceDataLength = serviceData.length();
        int SERVICE_NAME_MAX_LEN = 64;
        if (serviceDataLength + data.length() >= SERVICE_NAME_MAX_LEN) {
            return;
        }

        if ("".equals(serviceData)) {
            serviceData += data;
        } else {
            java.lang.StringBuilder temp = new StringBuilder(serviceData).append(",");
            serviceData = temp + data;
        }
    }

    public static boolean isApEnabled() {
        return apEnabled;
    }

    // 返回值：-4 参数错误，-1 前缀为空，-2 未注册
    public int connectDevice(java.lang.String serviceName, java.lang.String deviceName, int deviceType,
                             java.lang.String contactInfo) {
        if (null == deviceName) {
            return -4;
        }

        if (null == serviceName) {
            return -4;
        }

        if (serviceName.length() > 96) {
            return -4;
        }

        if ((1 != deviceType) && (2 != deviceType)) {
            return -4;
        }

        if (null == contactInfo) {
            return -4;
        }

        if (contactInfo.length() > 1024) {
            return -4;
        }

        java.lang.String localPrefix = getPrefix();
        if ("".equals(localPrefix)) {
            return -1;
        }

        deviceName = localPrefix + "+" + deviceName;
        if (deviceName.length() > 64) {
            return -4;
        }

        if (callbacks.containsKey(deviceName)) {
            return NearFieldManagerUtilsNative.nativeConnectDevice(serviceName, deviceName, deviceType, contactInfo);
        } else {
            return -2;
        }
    }

    /**
     * A null IP is ignored and then the session type is also left unchanged; otherwise both are
     * stored for later registerDevice calls.
     */
    public void setLocalIp(java.lang.String localIp, int sessionType) {
        if (null == localIp) {
            return;
        }

        if (!NearFieldManagerImpl.localIp.equals(localIp)) {
            NearFieldManagerImpl.localIp = localIp;
        }

        NearFieldManagerImpl.sessionType = sessionType;
    }

    private static java.lang.String getPrefix() {
        return prefix;
    }

    private static void putInterfaceName(java.lang.String moduleId, java.lang.String ifName) {
        interfaceNames.put(moduleId, ifName);
    }

    private static java.lang.String getInterfaceName(java.lang.String moduleName) {
        java.lang.String ifName = interfaceNames.get(moduleName);
        return ifName;
    }

    /**
     * Passes data straight to the callback stored under the exact moduleId and returns its answer.
     * Returns "" for null arguments, an unknown id, or a RemoteException.
     */
    public static String onCommonCallback(java.lang.String moduleId, java.lang.String data) {
        if (null == moduleId) {
            return "";
        }

        if (null == data) {
            return "";
        }

        NearbyCallback callback = callbacks.get(moduleId);
        if (null == callback) {
            return "";
        }

        try {
            return callback.onCommonCallback(data);
        } catch (RemoteException ex) {
            return "";
        }
    }

    public static void onDataReceived(java.lang.String moduleId, java.lang.String peerDeviceAddr,
                                      java.lang.String selfDeviceAddr, int key, byte[] data, int datalen) {
        if (null == moduleId) {
            return;
        }
        // Keeps the text after the first '+'; with no '+' the whole id is kept. For example,
        // "p2p0+cast" becomes "cast" and is looked up as prefix + "+cast".
        java.lang.String interfaceName = moduleId.substring(moduleId.indexOf('+') + 1);

        moduleId = getPrefix() + "+" + interfaceName;
        NearbyCallback callback = callbacks.get(moduleId);
        if (null == callback) {
            return;
        }

        // Callback failures are swallowed, so one dead client does not stop native event delivery.
        try {
            callback.onDataReceived(peerDeviceAddr, key, data, datalen, selfDeviceAddr);
        } catch (RemoteException ex) {

        }
    }

    /**
     * Forwards a connect-state change to the module's callback and then records the part of
     * modelName before '+' as that service's interface. sendData depends on this, so sending fails
     * with -1 until such an event has arrived.
     */
    public static void onDeviceConnectStateChanged(java.lang.String modelName, java.lang.String deviceInfo) {
        if (null == modelName) {
            return;
        }

        if (null == deviceInfo) {
            return;
        }

        // 获取服务名称
        java.lang.String name = modelName.substring(modelName.indexOf('+') + 1);
        java.lang.String modelName2 = getPrefix() + "+" + name;
        if (callbacks.containsKey(modelName2)) {
            NearbyCallback callback = callbacks.get(modelName2);
            if (null == callback) {
                return;
            }

            try {
                callback.onConnectStateChanged(deviceInfo);
            } catch (RemoteException ex) {

            }


            // 将接口名称作为value，服务名称作为key
            java.lang.String interfaceName = modelName.substring(0, modelName.indexOf('+'));
            putInterfaceName(name, interfaceName);
            return;
        }
    }

    /**
     * Ignored once NearbyNetworkInfo has applied network priority or when the list is not an
     * ArrayList; otherwise the preferred addresses are stored and the current network state is
     * re-sent to native code.
     */
    public void updateDeviceList(List<java.lang.String> deviceList) {
        if (NearbyNetworkInfo.getInstance().isPriorityApplied()) {
            return;
        }

        if (deviceList instanceof ArrayList) {
            NearbyNetworkInfo.getInstance().setPreferredAddresses((ArrayList<String>) deviceList);
            notifyNetworkInfo();
        }
    }

    /**
     * The callback is removed from the map before native unregistration, so it is gone even if the
     * native call fails.
     */
    public int unregisterModuleId(java.lang.String moduleName) {
        if (null == moduleName) {
            return -4;
        }

        if ("".equals(moduleName)) {
            return -4;
        }
        java.lang.String localPrefix = getPrefix();
        if ("".equals(localPrefix)) {
            return -1;
        }
        moduleName = localPrefix + "+" + moduleName;
        if (callbacks.containsKey(moduleName)) {
            callbacks.remove(moduleName);
            return NearFieldManagerUtilsNative.nativeUnregisterModule(moduleName);
        } else {
            return -2;
        }
    }

    /**
     * Changes paraData.moduleName in place to "interface+module", using the interface recorded by
     * onDeviceConnectStateChanged. The native module is registered under that id before the data
     * is sent, and the first nonzero native result is returned.
     */
    public int sendData(SendDataPara paraData) {
        if (null == paraData) {
            return -4;
        }

        java.lang.String serviceInterface = getInterfaceName(paraData.moduleName);
        if (null == serviceInterface || "".equals(serviceInterface)) {
            return -1;
        }
        java.lang.String servicePrefix = serviceInterface + "+";
        paraData.moduleName = servicePrefix + paraData.moduleName;
        int result = NearFieldManagerUtilsNative.nativeRegisterModule(paraData.moduleName);
        if (0 == result) {
            result = NearFieldManagerUtilsNative.nativeSendData(paraData);
        }
        return result;
    }

    /**
     * Unlike the other event methods, modelName is used as the key unchanged, so native code must
     * pass the full prefix + "+" + name form.
     */
    public static void onDeviceListChanged(java.lang.String modelName, List<DeviceInfo> deviceList) {
        if (null == modelName) {
            return;
        }

        if (null == deviceList) {
            return;
        }

        NearbyCallback callback = callbacks.get(modelName);
        if (null == callback) {
            return;
        }

        try {
            callback.onDeviceListChanged(deviceList);
        } catch (RemoteException ex) {

        }
    }

    /**
     * Rewrites the incoming id to the local prefix in the same way as onDataReceived before the
     * callback is looked up.
     */
    public static void onSendStateUpdated(java.lang.String modelName, java.lang.String sendInfo) {
        if (null == modelName) {
            return;
        }

        if (null == sendInfo) {
            return;
        }

        // 获取服务名称
        java.lang.String interfaceName = modelName.substring(modelName.indexOf('+') + 1);

        modelName = getPrefix() + "+" + interfaceName;
        NearbyCallback callback = callbacks.get(modelName);
        if (null == callback) {
            return;
        }

        try {
            callback.onSendStateUpdated(sendInfo);
        } catch (RemoteException ex) {
        }
    }

    /**
     * Returns the set UDID, or a hashed installation id when none is set; it reads the stored
     * appContext and not the context argument.
     */
    public java.lang.String getDeviceUdid(Context context) {
        if ("".equals(udid)) {
            return NearbyNetworkInfo.getInstance().getHashedInstallationId(appContext);
        } else {
            return udid;
        }
    }

    /**
     * Subscribes the receiver to P2P device and connection changes, connectivity changes and
     * hotspot state changes; every later network report to native code starts from these
     * broadcasts.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        // 增加p2p设备属性发生变化的广播
        intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
        // 增加p2p连接属性发生变化的广播
        intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
        // 增加连接属性发生变化的广播
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

        // 优先级设置为用户态最高
        intentFilter.setPriority(1000);
        appContext.registerReceiver(networkReceiver, intentFilter);
    }

    public static boolean isP2pConnected() {
        return ethernetConnected;
    }

    private final String apStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private final int apStateDisabled = 11;

    private final int apStateEnabled = 13;

    /**
     * Static bridge so the receiver can trigger the private network-state report.
     */
    public static boolean notifyNetworkStateOf(NearFieldManagerImpl nearFieldManagerImpl) {
        return nearFieldManagerImpl.notifyNetworkInfo();
    }

    /**
     * Returns false without notifying when no address resolves or no interface name matches.
     * Otherwise it sends an empty "down" state first and then the address as up with its netmask.
     * handleConnectivityChange stops when this returns true.
     */
    private boolean notifyNetworkInfo() {
        java.lang.String ipAddress = NearbyNetworkInfo.getInstance().resolveAddress();

        if ("".equals(ipAddress)) {
            return false;
        }

        java.lang.String trueName = NearbyNetworkInfo.getInstance().getMatchedName();
        if ("".equals(trueName)) {
            return false;
        }

        java.lang.String netmask = getNetmask(trueName);
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged("", 0, false, "");
        NearFieldManagerUtilsNative.nativeNotifyNetworkStateChanged(ipAddress, 0, true, netmask);
        return true;
    }

    public static boolean setDeviceRegistered(boolean registered) {
        deviceRegistered = registered;
        return deviceRegistered;
    }

    public static boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created with the instance, so registerNetworkReceiver already has it when init runs; it
     * keeps a reference back to this object.
     */
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * A second registration under the same key replaces the earlier callback; the native module is
     * registered again in either case.
     */
    public int registerModule(java.lang.String moduleName, NearbyCallback callback) {
        if (null == moduleName) {
            return -4;
        }

        if ("".equals(moduleName)) {
            return -4;
        }

        if (null == callback) {
            return -4;
        }

        java.lang.String localPrefix = getPrefix();
        if ("".equals(localPrefix)) {
            return -1;
        }

        moduleName = localPrefix + "+" + moduleName;
        if (callbacks.containsKey(moduleName)) {
        }

        callbacks.put(moduleName, callback);

        return NearFieldManagerUtilsNative.nativeRegisterModule(moduleName);
    }

    public int registerCapability(int key, int[] value) {
        Arrays.toString(value);
        return NearFieldManagerUtilsNative.nativeRegisterCapability(key, value);
    }

    /**
     * Synchronized, because the receiver's background threads and the public registration path can
     * call it at the same time.
     */
    public synchronized int registerDevice(java.lang.String localIp, java.lang.String userDeviceId, java.lang.String deviceName,
                                           java.lang.String addr, int sessionType) {
        int result = NearFieldManagerUtilsNative.nativeRegisterDevice(localIp, userDeviceId, deviceName, addr, sessionType);
        return result;
    }

    /**
     * The bare module name is given the local prefix before native discovery starts; an empty name
     * is not rejected here.
     */
    public int startDeviceFind(java.lang.String moduleName, boolean isActive) {
        if (null == moduleName) {
            return -4;
        }

        java.lang.String localPrefix = getPrefix();
        if ("".equals(localPrefix)) {
            return -1;
        }

        moduleName = localPrefix + "+" + moduleName;
        return NearFieldManagerUtilsNative.nativeStartDeviceFind(moduleName, isActive);
    }

    public String getLocalIp() {
        return NearFieldManagerImpl.localIp;
    }

    public NearFieldManagerImpl() {
    }
}
