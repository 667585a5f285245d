package unnamed;

import android.app.Application;

import com.sydavex.cast.sdk.XileCastService;

/**
 * XileCastService's two DNS-SD registrations of AirPlay (primary _airplay._tcp, secondary
 * _raop._tcp), and the application that each render engine (yueshi DLNA, fenvinia AirPlay) runs in.
 */
public final class ServiceRegistrations {
    public static final Host yueshiHost = new Host();
    public static final Host fenviniaHost = new Host();

    public final XileCastService service;
    public final RegistrationHolder primary = new RegistrationHolder();
    public final RegistrationHolder secondary = new RegistrationHolder();

    public ServiceRegistrations(XileCastService service) {
        this.service = service;
    }

    /** The LAN upload server's port as it runs now (0 before its first start). */
    public static final LanPort timeout = new LanPort();

    /** Whether the LAN upload server runs, so that a LAN report has a port to give. */
    public static boolean check() {
        return ConfigHolder.server != null && ConfigHolder.portFlow.getValue() > 0;
    }

    /** Reads the upload server's current port. */
    public static final class LanPort {
        public Integer get() {
            return ConfigHolder.portFlow.getValue();
        }
    }

    /** Where an engine runs; set by SessionManager.init. */
    public static final class Host {
        public Application application;
    }
}
