package unnamed;

import android.view.Surface;

import com.sydavex.cast.CastPlusService;

/**
 * The Cast+ service's side of a play surface, by kind. Kind 0 (the surface is there): the cast
 * shows on it and plays. Kind 1 (the surface goes): the cast pauses and leaves it.
 */
public final class ServiceCallback implements Function1Lambda {
    public final int kind;
    public final CastPlusService service;

    public ServiceCallback(int kind, CastPlusService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke(Object surface) {
        if (kind == 0) {
            service.playerClient.setHiSightSurface((Surface) surface);
            service.startPlayback();
        } else {
            service.pausePlayback();
            service.playerClient.setHiSightSurface(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
