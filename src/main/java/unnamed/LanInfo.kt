package unnamed

import java.net.Inet4Address
import java.net.NetworkInterface

/** This device's address on the local network. */
object LanInfo {
    /** The first IPv4 address of an interface that is up and not loopback, or "" when none. */
    @JvmStatic
    fun localAddress(): String {
        val interfaces = runCatching { NetworkInterface.getNetworkInterfaces() }.getOrNull() ?: return ""
        for (nif in interfaces) {
            if (!runCatching { nif.isUp && !nif.isLoopback }.getOrDefault(false)) continue
            for (address in nif.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: continue
            }
        }
        return ""
    }
}
