package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * Base of the app's activities. A layout given to the constructor is set as the content view in
 * onCreate; a value that is no resource id (VideoActivity passes 1) sets none.
 */
public class BaseActivity extends AppCompatActivity {
    public final String tag = getClass().getSimpleName();
    private final ArrayList<BroadcastReceiver> localReceivers = new ArrayList<>();

    public BaseActivity() {
        super();
    }

    public BaseActivity(int contentLayoutId) {
        super((contentLayoutId >>> 24) == 0x7f ? contentLayoutId : 0);
    }

    /** Registers receiver on the local bus for prefix + each name, until this screen is destroyed. */
    public void registerLocal(BroadcastReceiver receiver, String prefix, String... names) {
        IntentFilter filter = new IntentFilter();
        for (String name : names) {
            filter.addAction(prefix + name);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        localReceivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
