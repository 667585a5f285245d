package unnamed;

import android.app.Application;
import android.content.Context;

/** The cast server's setup: its context, its config and who hears the engines' reports. */
public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();
    public static final SessionManager holder = INSTANCE;

    public final SessionState state = new SessionState();
    public Context context;
    public CastConfig config;
    public CastEventListener listener;

    private SessionManager() {
    }

    public void init(Context ctx, CastConfig castConfig) {
        Application application = (Application) ctx.getApplicationContext();
        this.context = application;
        this.config = castConfig;
        ServiceRegistrations.yueshiHost.application = application;
        ServiceRegistrations.fenviniaHost.application = application;
    }
}
