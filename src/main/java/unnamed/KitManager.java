package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The HMS kit framework's kit manager, as a binder interface
 * ("com.huawei.hms.kitframework.kitmanager.IKitManager").
 */
public interface KitManager extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.kitframework.kitmanager.IKitManager";

    int getKitFrameworkVersion() throws RemoteException;
}
