package standin.backend;

import java.io.File;
import java.io.IOException;

import androidx.lifecycle.ViewModelKt;

import com.sydavex.cast.App;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.rules.ExternalResource;

import unnamed.AppUrls;
import unnamed.CastSessionSync;
import unnamed.Idle;

/**
 * The stand-in backend on loopback for one test, serving its default data, with the app pointed
 * at it (base and fallback URL) until the test ends.
 */
public final class AppBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws IOException {
        serve(new File(BackendServer.DEFAULT_DATA));
    }

    /** Serves data from now on, in place of what was served. */
    public void serve(File data) throws IOException {
        after();
        server = BackendServer.start(0, data);
        System.setProperty(AppUrls.BASE_URL, server.baseUrl());
        System.setProperty(AppUrls.FALLBACK_URL, server.baseUrl());
    }

    /**
     * Ends the app's inbox watcher, which the served UI config switched on: the app's model stops
     * its work, and the backend's end ends the event stream the watcher waits on.
     */
    public static void endInbox(BackendServer server) throws InterruptedException {
        CoroutineScopeKt.cancel(ViewModelKt.getViewModelScope(App.instance.getRemoteModel()), null);
        server.close();
        Idle.until("the inbox free", () -> !CastSessionSync.INSTANCE.getLock().getMutex().isLocked());
    }

    @Override
    protected void after() {
        if (server != null) {
            server.close();
        }
        System.clearProperty(AppUrls.BASE_URL);
        System.clearProperty(AppUrls.FALLBACK_URL);
    }
}
