package unnamed;

import android.content.pm.PackageManager;

/** The font provider found for an authority, with the loader (holder) of its font. */
public final class FontProviderRequest {
    public final Object holder;

    public FontProviderRequest(Object holder) {
        this.holder = holder;
    }

    /** Null when no installed provider has that authority. */
    public static FontProviderRequest find(String authority) {
        PackageManager pm = ContextHolder.app().getPackageManager();
        if (authority == null || pm.resolveContentProvider(authority, 0) == null) {
            return null;
        }
        return new FontProviderRequest(new MetadataRepo());
    }
}
