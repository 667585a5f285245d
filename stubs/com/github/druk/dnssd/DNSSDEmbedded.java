// Stand-in for com.github.druk.dnssd (the embedded mDNSResponder, not served): registers DNS-SD
// services by handing on to JmDNS (org.jmdns:jmdns), one JmDNS responder per interface address.
package com.github.druk.dnssd;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class DNSSDEmbedded {
    /** Error code of a failed operation (kDNSServiceErr_Unknown). */
    public static final int ERROR_UNKNOWN = -65537;

    private static final Map<InetAddress, JmDNS> responders = new HashMap<>();

    public DNSSDEmbedded(Context context) {
    }

    /**
     * Registers serviceName of type regType (e.g. "_airplay._tcp") on the interface with index
     * ifIndex (0: the first usable interface) and reports the outcome to the listener.
     */
    public DNSSDService register(int flags, int ifIndex, String serviceName, String regType, String domain,
                                 String host, int port, TXTRecord txtRecord, RegisterListener listener) {
        String type = regType + "." + (domain == null ? "local." : domain);
        try {
            InetAddress address = addressOf(ifIndex);
            JmDNS jmdns = responderFor(address);
            ServiceInfo info = ServiceInfo.create(type, serviceName, port, 0, 0,
                    txtRecord == null ? new HashMap<String, String>() : txtRecord.values);
            jmdns.registerService(info);
            Registration registration = new Registration(jmdns, info);
            listener.serviceRegistered(registration, flags, info.getName(), regType, "local.");
            return registration;
        } catch (IOException e) {
            Registration failed = new Registration(null, null);
            listener.operationFailed(failed, ERROR_UNKNOWN);
            return failed;
        }
    }

    private static InetAddress addressOf(int ifIndex) throws IOException {
        Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
        NetworkInterface chosen = ifIndex > 0 ? NetworkInterface.getByIndex(ifIndex) : null;
        while (chosen == null && all.hasMoreElements()) {
            NetworkInterface candidate = all.nextElement();
            if (candidate.isUp() && !candidate.isLoopback() && candidate.supportsMulticast()) {
                chosen = candidate;
            }
        }
        if (chosen == null) {
            throw new IOException("no interface for DNS-SD");
        }
        Enumeration<InetAddress> addresses = chosen.getInetAddresses();
        InetAddress fallback = null;
        while (addresses.hasMoreElements()) {
            InetAddress address = addresses.nextElement();
            if (address.getAddress().length == 4) {
                return address;
            }
            fallback = address;
        }
        if (fallback == null) {
            throw new IOException("interface " + chosen.getName() + " has no address");
        }
        return fallback;
    }

    private static synchronized JmDNS responderFor(InetAddress address) throws IOException {
        JmDNS jmdns = responders.get(address);
        if (jmdns == null) {
            jmdns = JmDNS.create(address, "cast-" + Long.toHexString(System.nanoTime()));
            responders.put(address, jmdns);
        }
        return jmdns;
    }

    static final class Registration implements DNSSDRegistration {
        private final JmDNS jmdns;
        private final ServiceInfo info;

        Registration(JmDNS jmdns, ServiceInfo info) {
            this.jmdns = jmdns;
            this.info = info;
        }

        @Override
        public void stop() {
            if (jmdns != null) {
                jmdns.unregisterService(info);
            }
        }
    }
}
