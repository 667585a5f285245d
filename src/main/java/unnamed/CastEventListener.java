package unnamed;

/**
 * What the render engines report (type 1 DLNA, 2 AirPlay): hands each report on to the
 * XileCastHelper callbacks.
 */
public class CastEventListener {
    public void onServerUpdate(int type, boolean success) {
        XileCastHelper.onServerUpdate(type, success);
    }

    public void onCastStart(int type) {
        XileCastHelper.onCastStart(type);
    }

    public void onCastReceive(int type) {
        XileCastHelper.onCastReceive(type);
    }

    public void onCastStop(int type) {
        XileCastHelper.onCastStop(type);
    }

    public void onCastFailed(int type, String message) {
        XileCastHelper.onCastFailed(type, message);
    }
}
