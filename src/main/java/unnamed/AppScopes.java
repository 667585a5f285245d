package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

/** The device's network connection, and setting a list's adapter. */
public final class AppScopes {
    private AppScopes() {
    }

    /** The ConnectivityManager type of the connected active network, or -1 when offline. */
    public static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The name as the LAN report sends it: trimmed, null when blank. */
    public static String format(String name) {
        String trimmed = name != null ? name.trim() : "";
        return trimmed.isEmpty() ? null : trimmed;
    }

    /** Gives grid an adapter whose rows binder makes and binds. */
    public static ActionScope bind(RecyclerView grid, GridItemBinder binder) {
        ActionScope scope = new ActionScope(binder);
        grid.setAdapter(scope);
        return scope;
    }

    /** Shows the adapter's rows in the grid. */
    public static void bindAdapter(RecyclerView grid, RecyclerView.Adapter<?> adapter) {
        grid.setAdapter(adapter);
    }
}
