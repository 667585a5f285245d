package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** What the network info dialog shows of the current network (AppUtils hands on to these). */
public final class NetworkInfoUtils {
    private NetworkInfoUtils() {
    }

    /** -1 no network, 1 mobile, 2 Wi-Fi, 9 wired (Ethernet); any other transport counts as 9. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return -1;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 2;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 1;
        }
        return 9;
    }

    /** Whether location is on (Android needs it, besides the permission, to tell the SSID). */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The SSID as the system reports it (maybe quoted, maybe "<unknown ssid>"), or null. */
    @SuppressWarnings("deprecation")
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info != null ? info.getSSID() : null;
    }

    /** The Wi-Fi IPv4 address in dotted form, or null when there is none. */
    @SuppressWarnings("deprecation")
    public static String getWifiIpAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        int ip = info != null ? info.getIpAddress() : 0;
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** The first non-loopback IPv4 address of an interface that is up, or null. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static WifiInfo wifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null ? manager.getConnectionInfo() : null;
    }
}
