package unnamed;

import com.sydavex.cast.sdk.XileCastService;

/**
 * XileCastService's holders: with no argument it holds the Wi-Fi lock (host); with the service
 * it is the network monitor, two Connections (host Wi-Fi, slot Ethernet).
 */
public final class ConnectionPair {
    public Object host;
    public Object slot;
    public Object service;

    public ConnectionPair() {
    }

    public ConnectionPair(XileCastService service) {
        this.service = service;
        host = new Connection(this);
        slot = new Connection(this);
    }
}
