package unnamed;

import android.app.Application;
import android.content.Intent;

/** The fenvinia (AirPlay) engine's side of XileCastService: one instance. */
public final class EngineHelper {
    private static final EngineHelper instance = new EngineHelper();

    private EngineHelper() {
    }

    public static EngineHelper getInstance() {
        return instance;
    }

    /** After the DLNA engine restarted, the AirPlay engine starts again and announces itself anew. */
    public static void notifyRestart() {
        Application application = ServiceRegistrations.fenviniaHost.application;
        Intent intent = new Intent("com.fenvinia.start.engine");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
    }
}
