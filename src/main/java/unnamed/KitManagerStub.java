package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The serving side of KitManager. Each TRANSACTION_ code divided by 10000 is the framework version
 * that first has the call of that name.
 */
public abstract class KitManagerStub extends Binder implements KitManager {
    public static final int TRANSACTION_getKitFrameworkVersion = 10002;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_getKitFrameworkVersion) {
            data.enforceInterface(DESCRIPTOR);
            int version = getKitFrameworkVersion();
            reply.writeNoException();
            reply.writeInt(version);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
