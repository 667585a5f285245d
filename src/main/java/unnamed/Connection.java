package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.sydavex.cast.sdk.XileCastService;

/**
 * One network watch of XileCastService's monitor: while open (handle holds its
 * ConnectivityManager), a network of its transport coming up makes AirPlay register again.
 */
public final class Connection extends ConnectivityManager.NetworkCallback {
    public final Object owner;
    public Object handle;

    public Connection(Object owner) {
        this.owner = owner;
    }

    public void open(Context context, int transport) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(transport).build(), this);
        handle = cm;
    }

    public void close() {
        ConnectivityManager cm = (ConnectivityManager) handle;
        if (cm != null) {
            cm.unregisterNetworkCallback(this);
            handle = null;
        }
    }

    @Override
    public void onAvailable(Network network) {
        XileCastService service = (XileCastService) ((CastHelper) owner).mLocationStep;
        service.executor.submit(new CastTask(service, 0));
    }
}
