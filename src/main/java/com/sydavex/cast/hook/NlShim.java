package com.sydavex.cast.hook;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Picks the network interface that AirPlay's DNS-SD announces on. The setting
 * cast.airplay.interface (a system property naming an interface, e.g. "lo") chooses one; without
 * it, index 0 lets DNS-SD take the first interface that is up and multicasts.
 */
public final class NlShim {
    public static volatile int interfaceIndex;

    private NlShim() {
    }

    public static void prepareAirplay() throws SocketException {
        String name = System.getProperty("cast.airplay.interface");
        if (name == null || name.isEmpty()) {
            interfaceIndex = 0;
            return;
        }
        NetworkInterface chosen = NetworkInterface.getByName(name);
        if (chosen == null) {
            throw new SocketException("no interface " + name);
        }
        interfaceIndex = chosen.getIndex();
    }
}
