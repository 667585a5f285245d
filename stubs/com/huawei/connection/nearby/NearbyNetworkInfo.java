package com.huawei.connection.nearby;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkInfoUtils;

/**
 * Stand-in for the Huawei nearby SDK's view of the local network: which address and interface the
 * TV advertises on, and the TV's device id. The system property "hisight.nearby.address" points it
 * at an address of this machine; without it the first non-loopback IPv4 address is used.
 */
public class NearbyNetworkInfo {
    private static NearbyNetworkInfo instance;

    private ArrayList<String> preferredAddresses = new ArrayList<>();
    private boolean priorityApplied = false;

    public static synchronized NearbyNetworkInfo getInstance() {
        if (instance == null) {
            instance = new NearbyNetworkInfo();
        }
        return instance;
    }

    /**
     * The address to advertise on, or "" when there is none.
     */
    public String resolveAddress() {
        String configured = System.getProperty("hisight.nearby.address", "");
        if (!configured.isEmpty()) {
            return configured;
        }
        if (!preferredAddresses.isEmpty()) {
            return preferredAddresses.get(0);
        }
        return findAnyAddress();
    }

    public void applyNetworkPriority() {
        priorityApplied = !System.getProperty("hisight.nearby.address", "").isEmpty();
    }

    public boolean isPriorityApplied() {
        return priorityApplied;
    }

    public void setPreferredAddresses(ArrayList<String> addresses) {
        preferredAddresses = new ArrayList<>(addresses);
    }

    /**
     * The name of the interface that holds the advertised address ("" when none does).
     */
    public static String getMatchedInterface() {
        String address = getInstance().resolveAddress();
        if (address.isEmpty()) {
            return "";
        }
        try {
            NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(address));
            return nif == null ? "" : nif.getName();
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public String getMatchedName() {
        return getMatchedInterface();
    }

    /**
     * The first IPv4 address of the named interface, or "".
     */
    public String findHostAddress(String interfaceName) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(interfaceName);
            if (nif == null) {
                return "";
            }
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }

    /**
     * The first non-loopback IPv4 address of any interface that is up, or "".
     */
    public String findAnyAddress() {
        String address = NetworkInfoUtils.getLocalIpAddress();
        return address != null ? address : "";
    }

    /**
     * The device id as the nearby layer sends it: {"UDID": id}.
     */
    public String getUdidJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("UDID", getHashedInstallationId(context));
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /**
     * SHA-256 of a random id made once per installation, in hex.
     */
    public String getHashedInstallationId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("nearby_device", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).apply();
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return id;
        }
    }
}
