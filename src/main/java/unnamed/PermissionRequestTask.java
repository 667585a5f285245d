/*
 * Runnable that, when run, asks PermissionFragment.a to request the stored permissions for the
 * host Activity. The outcome goes to a PermissionResultCallback built from the requester, the
 * pending list, the stage and the requested list.
 */
package unnamed;

import android.app.Activity;

import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;

public final class PermissionRequestTask implements Runnable {
    public final PermissionRequester callback;
    public final Activity host;
    public final ArrayList<String> pending;
    public final ArrayList<String> requested;
    public final int stage;

    /**
     * Note the parameter order: requested comes before pending. Both lists are kept by reference,
     * not copied.
     */
    public PermissionRequestTask(PermissionRequester callback, Activity host, ArrayList requested, ArrayList pending, int stage) {
        this.callback = callback;
        this.host = host;
        this.requested = requested;
        this.pending = pending;
        this.stage = stage;
    }

    @Override
    public final void run() {
        // The result callback receives pending, stage and requested in this order.
        PermissionFragment.a(this.host, this.requested, new JsonReaderHelper(26), new PermissionResultCallback(this.callback, this.pending, this.stage, this.requested));
    }
}
