package unnamed

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/** This device's address on the local network. */
object NetworkAddresses {
    /** The first IPv4 address of an interface that is up and not loopback; null when none. */
    @JvmStatic
    fun localIp(context: Context): String? {
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress
            }
        }
        return null
    }
}
