/*
 * A loader factory for Uri models. a accepts a Uri only on API level 29 and later, and only when
 * q30.r approves it. b wraps each request in a bn0 keyed by an rq0 of the Uri. Its cw0 gets the
 * application context, both delegate loaders, the Uri, the requested size, the options and the
 * data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class UriLoaderFactory implements cn0 {
    public final android.content.Context context;

    public final Class dataClass;

    public final cn0 primaryLoader;

    public final cn0 secondaryLoader;

    public UriLoaderFactory(Context context, cn0 primaryLoader, cn0 secondaryLoader, Class dataClass) {
        super();
        // Keeping the application context instead of the passed one means this long-lived factory
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.primaryLoader = primaryLoader;
        this.secondaryLoader = secondaryLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final bn0 b(Object model, int width, int height, is0 options) {
        Uri uri = (Uri) model;
        rq0 key = new rq0(uri);
        Object fetcherState = cw0.k;
        Context context2 = this.context;
        cn0 primary = this.primaryLoader;
        cn0 secondary = this.secondaryLoader;
        Uri uri2 = (Uri) model;
        return new bn0(key, new cw0(context2, primary, secondary, uri2, width, height, options, this.dataClass));
    }

    @Override
    public final boolean a(Object model) {
        Uri uri = (Uri) model;
        if (Build.VERSION.SDK_INT < 29 || !q30.r((Uri) model)) {
            return false;
        }
        return true;
    }
}
