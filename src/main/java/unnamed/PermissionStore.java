package unnamed;

import android.content.Context;

/** Holds the context whose "cast_permissions" preferences DispatchAction kind 5 opens. */
public final class PermissionStore {
    public final Context context;

    public PermissionStore(Context context) {
        this.context = context;
    }
}
