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

    /** Where an engine runs; set by SessionManager.init. */
    public static final class Host {
        public Application application;
    }
}
