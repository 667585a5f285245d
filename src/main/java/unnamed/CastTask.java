package unnamed;

import android.net.NetworkCapabilities;

import com.github.druk.dnssd.DNSSDEmbedded;
import com.github.druk.dnssd.DNSSDRegistration;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.RegisterListener;
import com.github.druk.dnssd.TXTRecord;
import com.sydavex.cast.hook.NlShim;
import com.sydavex.cast.sdk.XileCastService;

import java.util.concurrent.locks.ReentrantLock;

/**
 * XileCastService's start work, on its executor: kind 0 registers AirPlay with DNS-SD (again, in
 * place of an earlier registration), kind 1 opens the network monitor.
 */
public final class CastTask implements Runnable {
    public final XileCastService service;
    public final int kind;

    public CastTask(XileCastService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Connection wifi = (Connection) service.monitor.host;
            Connection ethernet = (Connection) service.monitor.slot;
            if (wifi.handle == null) {
                wifi.open(service, NetworkCapabilities.TRANSPORT_WIFI);
            }
            if (ethernet.handle == null) {
                ethernet.open(service, NetworkCapabilities.TRANSPORT_ETHERNET);
            }
            return;
        }
        CastConfig config = SessionManager.INSTANCE.config;
        if (config == null) {
            config = CastConfig.defaults();
        }
        DNSSDEmbedded dnssd = new DNSSDEmbedded(service);
        TXTRecord airplayTxt = new TXTRecord();
        airplayTxt.set("deviceid", deviceId(config.deviceName));
        airplayTxt.set("model", "Receiver1,1");
        register(dnssd, service.registrations.primary, config.deviceName, "_airplay._tcp", config.airplayPort, airplayTxt, true);
        TXTRecord raopTxt = new TXTRecord();
        raopTxt.set("am", "Receiver1,1");
        String raopName = deviceId(config.deviceName).replace(":", "") + "@" + config.deviceName;
        register(dnssd, service.registrations.secondary, raopName, "_raop._tcp", config.airplayPort, raopTxt, false);
    }

    private static void register(DNSSDEmbedded dnssd, RegistrationHolder holder, String name, String type, int port,
                                 TXTRecord txt, final boolean primary) {
        ReentrantLock lock = (ReentrantLock) holder.lock;
        lock.lock();
        try {
            DNSSDService old = (DNSSDService) holder.registration;
            if (old != null) {
                old.stop();
                holder.registration = null;
            }
            holder.registration = dnssd.register(0, NlShim.interfaceIndex, name, type, null, null, port, txt,
                    new RegisterListener() {
                        @Override
                        public void serviceRegistered(DNSSDRegistration registration, int flags, String serviceName,
                                                      String regType, String domain) {
                            report(primary, 1);
                        }

                        @Override
                        public void operationFailed(DNSSDService service, int errorCode) {
                            report(primary, 0);
                        }
                    });
        } finally {
            lock.unlock();
        }
    }

    private static void report(boolean primary, int result) {
        SessionState state = SessionManager.holder.state;
        if (primary) {
            state.kindTwo = result;
        } else {
            state.kindThree = result;
        }
        XileCastHelper.updateAirplayResult();
    }

    /** A stable MAC-style id for the device name (AirPlay's deviceid). */
    private static String deviceId(String name) {
        int hash = name.hashCode();
        return String.format("02:00:%02X:%02X:%02X:%02X", (hash >>> 24) & 0xFF, (hash >>> 16) & 0xFF,
                (hash >>> 8) & 0xFF, hash & 0xFF);
    }
}
