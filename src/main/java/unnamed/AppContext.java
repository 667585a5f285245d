package unnamed;

import com.sydavex.cast.App;

/** The application, for code without a context of its own. */
public final class AppContext {
    private AppContext() {
    }

    public static App get() {
        return App.instance;
    }
}
