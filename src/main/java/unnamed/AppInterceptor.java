package unnamed;

import android.app.Application;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor the app download client is built with (kind 1: the download client). It hands
 * each request on unchanged.
 */
public final class AppInterceptor implements Interceptor {
    public final Application app;
    public final int kind;

    public AppInterceptor(Application app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
